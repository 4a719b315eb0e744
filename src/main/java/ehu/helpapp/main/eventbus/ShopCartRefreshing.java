/*
 * Carries a ShopCartCache plus an optional ShopCartGoods reason; the constructor leaves
 * refreshReason null.
 */
package ehu.helpapp.main.eventbus;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

public class ShopCartRefreshing {
    /**
     * 请求参数的更新
     */
    public ShopCartCache shopCartCache;
    public ShopCartGoods refreshReason;

    public ShopCartRefreshing(ShopCartCache shopCartCache) {
        this.shopCartCache = shopCartCache;
    }
}
