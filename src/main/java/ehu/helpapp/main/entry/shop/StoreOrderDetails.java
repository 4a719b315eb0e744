/*
 * Holds one merchant's part of an order: its id string, remark, merchant, goods, goods total,
 * amount paid and a full-reduction pair. It offers only getters and derives nothing, so no rule
 * linking allPrice, totalPrice and the reduction is enforced here.
 */
package ehu.helpapp.main.entry.shop;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;

import java.util.List;

//商家短订单
public class StoreOrderDetails {
    private String sgoid;

    private String sgoRemark;

    private int smiid;

    private double allPrice;//商品总价

    public int getSmiid() {
        return smiid;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    private double totalPrice;//实际支付金额

    private double fullAmount;//满减

    public double getFullAmount() {
        return fullAmount;
    }

    /**
     * reduceAmount is returned as stored and is not checked against fullAmount or allPrice.
     */
    public double getReduceAmount() {
        return reduceAmount;
    }

    private double reduceAmount;//减

    private StoreMerchant merchantResponse;

    public StoreMerchant getMerchantResponse() {
        return merchantResponse;
    }

    private List<ShopCartGoods> goodsOrderDetailsResponses;

    public List<ShopCartGoods> getGoodsOrderDetailsResponses() {
        return goodsOrderDetailsResponses;
    }

    public String getSgoid() {
        return sgoid;
    }

    public String getSgoRemark() {
        return sgoRemark;
    }
}
