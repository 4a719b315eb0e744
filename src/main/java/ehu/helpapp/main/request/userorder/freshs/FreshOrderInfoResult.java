/*
 * Carries the detail reply for one fresh order: the order itself and the list of cart goods in it.
 * GetFreshOrderInfoRequest parses its reply into this type, whose fields are filled through
 * setters and read through getters.
 */
package ehu.helpapp.main.request.userorder.freshs;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.CartFresh;
import ehu.helpapp.main.entry.shop.FreshOrder;

import java.util.List;

public class FreshOrderInfoResult extends Result {

    private FreshOrder freshOrder;
    private List<CartFresh> goods;

    public void setFreshOrder(FreshOrder freshOrder) {
        this.freshOrder = freshOrder;
    }

    public void setGoods(List<CartFresh> goods) {
        this.goods = goods;
    }

    public FreshOrder getFreshOrder() {
        return freshOrder;
    }

    public List<CartFresh> getGoods() {
        return goods;
    }
}
