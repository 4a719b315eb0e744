/*
 * Carries the list of fresh orders from the user's order list reply, which GetFreshOrderRequest
 * parses into this type.
 */
package ehu.helpapp.main.request.userorder.freshs;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.FreshOrder;

import java.util.List;

public class FreshOrderResult extends Result {
    private List<FreshOrder> freshOrders;

    public void setFreshOrders(List<FreshOrder> freshOrders) {
        this.freshOrders = freshOrders;
    }

    public List<FreshOrder> getFreshOrders() {

        return freshOrders;
    }
}
