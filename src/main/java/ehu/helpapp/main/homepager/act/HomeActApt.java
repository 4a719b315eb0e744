/*
 * Binds ShopCartGoods rows into item_home_act for the full-send activity list. Row binding and
 * both click listeners are delegated to one GoodsInfoSet. It reaches back into this adapter
 * through the anonymous SimpleGoodsSetContent to get the recycler, the item at a position and the
 * add-to-cart animation target. The animation callbacks cast the adapter's context to AnimParent,
 * so the hosting activity must implement it, as HomeBuyAct does.
 */
package ehu.helpapp.main.homepager.act;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet;
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent;

import java.util.List;

//首页-》满送活动
public class HomeActApt extends BaseQuickAdapter<ShopCartGoods, BaseViewHolder> {

    /**
     * Declared before goodsInfoSet because field initializers run in order, so setContent is
     * non-null when handed to the GoodsInfoSet constructor.
     */
    private SimpleGoodsSetContent setContent = new SimpleGoodsSetContent() {
        @Override
        public BaseQuickAdapter getQuickAdapter() {
            return HomeActApt.this;
        }

        @Override
        public RecyclerView getContentRecyclerView() {
            // Returns null until bindToRecyclerView has been called on this adapter.
            return getRecyclerView();
        }

        @Override
        public ShopCartGoods getItemGoods(int position) {
            return getData().get(position);
        }

        @Override
        public int[] getEndLocation() {
            // Throws ClassCastException if the context does not implement AnimParent.
            return ((AnimParent) mContext).getAnimEndLocation();
        }

        @Override
        public RelativeLayout getAnimParent() {
            return ((AnimParent) mContext).getAnimParent();
        }

        @Override
        public boolean showActTag() {
            // Always true, so every row in this adapter shows the activity tag.
            return true;
        }

    };
    private GoodsInfoSet goodsInfoSet = new GoodsInfoSet(setContent);

    public HomeActApt(List<ShopCartGoods> list) {
        super(R.layout.item_home_act, list);
        // Both listeners come from goodsInfoSet, so clicks on rows and their children are handled
        // there, not here.
        setOnItemChildClickListener(goodsInfoSet.childListener);
        setOnItemClickListener(goodsInfoSet.itemListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartGoods item) {
        goodsInfoSet.setGoodsItem(helper, item);
    }
}
