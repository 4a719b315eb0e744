/*
 * Supplies default GoodsSetContent answers for GoodsInfoSet and leaves the list-specific parts to
 * subclasses.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.content.Context;

import ehu.helpapp.main.entry.biz.ShopCartGoods;

/**
 * 这不是一个完整的内容，有些方法需要被子实现
 * <p>
 * 零售价在商品对象中获取
 *
 * @see GoodsInfoSet
 */

public abstract class SimpleGoodsSetContent implements GoodsSetContent {

    @Override
    public boolean showActTag(ShopCartGoods shopcartGoods) {
        // The goods is ignored, so the tag choice is the same for every row.
        return showActTag();
    }

    public abstract boolean showActTag();


    /**
     * 是否显示原价由商品活动决定
     */
    @Override
    public boolean showOldPrice(ShopCartGoods shopCartGoods) {
        // Without act goods, the old price is hidden.
        if (shopCartGoods.getActGoods() != null) {
            return shopCartGoods.getActGoods().showOriginalPrice(false);
        } else {
            return false;
        }
    }

    @Override
    public Context getContext() {
        // Returns null until a recycler view is available.
        if (getContentRecyclerView() != null) {
            return getContentRecyclerView().getContext();
        } else {
            return null;
        }

    }

    @Override
    public double getGoodsPrice(ShopCartGoods goods) {
        // Returning 0 makes GoodsInfoSet fall back to the goods' own type-based price.
        return 0;
    }
}
