package ehu.helpapp.main.shop.store;

import android.app.Activity;

import ehu.helpapp.main.shop.shopcart.ShopCartHolder;

/**
 * 商品信息内容
 */
public interface GoodsContent {

    /**
     * Returns an Activity, not a plain Context, to its callers.
     */
    Activity getContext();

    ShopCartHolder getCartHolder();

}
