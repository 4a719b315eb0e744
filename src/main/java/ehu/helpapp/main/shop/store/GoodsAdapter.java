/*
 * Shows a store's goods in a BaseQuickAdapter list of ShopCartGoods. GoodsInfoSet draws each row
 * in convert and handles item and child clicks. It reaches back into this adapter through the
 * anonymous GoodsSetContent, which hands it the adapter, item lookup, RecyclerView, animation
 * parent and animation end point. setDatas can move the goods matching a share id to the top
 * before replacing the data. The notifyCacheDataSetChanged overloads first pass the current data
 * through ShopCartCache, then reload it the same way.
 */
package ehu.helpapp.main.shop.store;

import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.homepager.GoodsInfo;
import ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet;
import ehu.helpapp.main.shop.storeadapter.GoodsSetContent;
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<ShopCartGoods, BaseViewHolder> {

    /**
     * May be null; both animation getters in setContent then return null instead of calling it.
     */
    @Nullable
    private AnimParent animParent;
    /**
     * Draws and handles clicks for every row; built from setContent, so every callback it makes
     * goes back through this adapter.
     */
    private GoodsInfoSet infoSet;

    public GoodsAdapter(@Nullable AnimParent animParent) {
        this(animParent, R.layout.item_store_goods);
    }

    public GoodsAdapter(@Nullable AnimParent animParent, int layoutResId) {
        super(layoutResId);
        this.animParent = animParent;
        // setContent is declared below, but field initializers run after super() and before this
        // body, so it is already assigned here.
        infoSet = new GoodsInfoSet(setContent);
        setOnItemChildClickListener(infoSet.childListener);
        setOnItemClickListener(infoSet.itemListener);
    }

    public void setDatas(List<ShopCartGoods> datas, int shareId){
        // Move the shared goods to the top of the list
        if(datas!=null && !datas.isEmpty() && shareId!=0){
            // Reorders the caller's list in place. With [A,B,S,C] and S matching, i=2 gives
            // [S,A,B,C] and the loop goes on at i=3 (C). Nothing is skipped, because the size
            // stays the same. A shareId of 0 disables the move.
            for(int i=0; i<datas.size(); i++){
                if(datas.get(i).getSgiid() == shareId){
                    ShopCartGoods goods = datas.get(i);
                    datas.remove(goods);
                    datas.add(0, goods);
                }
            }
        }
        setNewData(datas);
        // After new data is loaded, the scroll distance is reset to 1 when the list is a
        // GoodsRecyclerView.
        if(getRecyclerView() instanceof GoodsRecyclerView){
            ((GoodsRecyclerView)getRecyclerView()).setScrollDistance(1);
        }
    }

    public void notifyCacheDataSetChanged(int shareId){
        // Uses the list returned by the cache, not getData() itself, as the new data.
        List<ShopCartGoods> goods = ShopCartCache.getInstance().updateCartGoods(getData());
        setDatas(goods, shareId);
    }

    public void notifyCacheDataSetChanged(){
        List<ShopCartGoods> goods = ShopCartCache.getInstance().updateCartGoods(getData());
        setNewData(goods);
        if(getRecyclerView() instanceof GoodsRecyclerView){
            ((GoodsRecyclerView)getRecyclerView()).setScrollDistance(1);
        }
    }

    private GoodsSetContent setContent = new SimpleGoodsSetContent() {
        @Override
        public BaseQuickAdapter getQuickAdapter() {
            return GoodsAdapter.this;
        }

        @Override
        public ShopCartGoods getItemGoods(int position) {
            return GoodsAdapter.this.getItem(position);
        }

        @Override
        public int[] getEndLocation() {
            // A null end location is returned when the adapter was built without an AnimParent.
            return GoodsAdapter.this.animParent==null ? null : GoodsAdapter.this.animParent.getAnimEndLocation();
        }

        @Override
        public RecyclerView getContentRecyclerView() {
            return GoodsAdapter.this.getRecyclerView();
        }

        @Override
        public RelativeLayout getAnimParent() {
            return GoodsAdapter.this.animParent==null ? null : GoodsAdapter.this.animParent.getAnimParent();
        }

        @Override
        public boolean showActTag() {
            // The activity tag is always shown for rows of this adapter.
            return true;
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, ShopCartGoods item) {
        infoSet.setGoodsItem(helper, item);
    }

    private void aaa(GoodsInfo info){
        GoodsInfo goods = new GoodsInfo();
    }

}
