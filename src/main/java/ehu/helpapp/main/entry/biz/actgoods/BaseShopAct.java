/*
 * Holds the cart goods that each promotion mode prices and labels. A plain merchant goods is
 * turned into a cart goods on construction, so subclasses can always read goods.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.gsonutil.Ignore;

public class BaseShopAct {
    @Ignore
    public ShopCartGoods goods;

    @Ignore
    public MerchantGoods merchantGoods;

    /**
     * goods must be non-null. merchantGoods is set only for non-cart input and stays null when a
     * ShopCartGoods is passed.
     */
    public BaseShopAct(MerchantGoods goods) {
        if (goods instanceof ShopCartGoods) {
            this.goods = (ShopCartGoods) goods;
        } else {
            this.merchantGoods = goods;
            this.goods = merchantGoods.buildBySelf();
        }
    }
    /**
     * Replaces only goods and leaves merchantGoods as it was.
     */
    public void setGoods(ShopCartGoods goods){
        this.goods=goods;
    }
}
