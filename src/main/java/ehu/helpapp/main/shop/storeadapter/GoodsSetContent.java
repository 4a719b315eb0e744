package ehu.helpapp.main.shop.storeadapter;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ehu.helpapp.main.entry.biz.ShopCartGoods;

/**
 * Supplies the data, views and per-screen choices that GoodsInfoSet binds and reacts to.
 */
public interface GoodsSetContent {
    //获取item上的商品对象
    public ShopCartGoods getItemGoods(int position);

    /**get recyclerView
     * @return
     */
    public RecyclerView getContentRecyclerView();

    /**Value specified.then it will fly into the goods view
     * @return int[]
     */
    public int[] getEndLocation();

    /**Get the top view of the activity
     * @return RelativeLayout
     */
    public RelativeLayout getAnimParent();
    /**
     * get quickAdapter
     */
    public BaseQuickAdapter getQuickAdapter();

    /**
     * Whether to show the logo of the activity
     * @return boolean
     */
    public boolean showActTag(ShopCartGoods shopcartGoods);


    /**
     * Whether to show the original price
     * @return boolean
     */
    public boolean showOldPrice(ShopCartGoods shopCartGoods);

    /**
     * Used for analytics and starting activities; itemListener casts it to Activity.
     */
    Context getContext();

    /**
     * A value above 0 replaces the goods' own price; 0 or below keeps it.
     */
    double getGoodsPrice(ShopCartGoods goods);

}
