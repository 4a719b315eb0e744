/*
 * Binds ShopCartGoods items into ilist_shop_cart rows for the scan-to-buy dialog, with all row
 * work done by GoodsInfoSet. An anonymous SimpleGoodsSetContent gives GoodsInfoSet this adapter,
 * its RecyclerView, items and the price rules. Child-view clicks go to infoSet.childListener.
 */
package ehu.helpapp.main.homepager;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet;
import ehu.helpapp.main.shop.storeadapter.GoodsSetContent;
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent;

import java.util.List;

/**
 * 扫一扫购
 */
public class ScanBuyGoodsAdapter extends BaseQuickAdapter<ShopCartGoods,BaseViewHolder> {
    private GoodsSetContent setContent =new SimpleGoodsSetContent() {

        @Override
        public BaseQuickAdapter getQuickAdapter() {
            return ScanBuyGoodsAdapter.this;
        }

        @Override
        public RecyclerView getContentRecyclerView() {
            return ScanBuyGoodsAdapter.this.getRecyclerView();
        }

        @Override
        public ShopCartGoods getItemGoods(int position) {
            return ScanBuyGoodsAdapter.this.getItem(position);
        }

        // The price depends on type: 3 or 7 use smgPrice; 1 uses smgSpecials when
        // isValidActivityCount is true, else unitPrice; any other type gives 0.
        @Override
        public double getGoodsPrice(ShopCartGoods goods) {
            int type = goods.getType();
            switch (type) {
                case 3:
                case 7:
                    return goods.getSmgPrice();
                case 1:
                    if (goods.isValidActivityCount()){
                        return goods.getSmgSpecials();
                    }else {
                        return goods.getUnitPrice();
                    }
                default:
                    return 0;
            }
        }

        @Override
        public boolean showOldPrice(ShopCartGoods goods) {
            // No old price without actGoods. Types 3 and 7 never show it, type 1 shows it only
            // with a valid activity count, and other types defer to showOriginalPrice(false).
            if (goods.getActGoods()!=null){
                int type = goods.getType();
                switch (type) {
                    case 3:
                    case 7:
                        return false;
                    case 1:
                        if (goods.isValidActivityCount()){
                            return true;
                        }
                        return false;
                    default:
                        return goods.getActGoods().showOriginalPrice(false);
                }
            }
            return false;
        }

        @Override
        public RelativeLayout getAnimParent() {
            // Both animation hooks return null, so no animation parent or end point is supplied.
            return null;
        }

        @Override
        public int[] getEndLocation() {
            return null;
        }

        @Override
        public boolean showActTag() {
            return true;
        }
    };
    /**
     * Field initializers run in order, so setContent is already built when GoodsInfoSet receives
     * it.
     */
    private GoodsInfoSet infoSet =new GoodsInfoSet (setContent);

    public ScanBuyGoodsAdapter(List<ShopCartGoods> data) {
        super(R.layout.ilist_shop_cart, data);
        // One shared child listener handles child clicks for all rows.
        setOnItemChildClickListener(infoSet.childListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartGoods item) {
        // Hides each row's divider before GoodsInfoSet fills the row.
        helper.setVisible(R.id.divider,false);
        infoSet.setGoodsItem(helper,item);
    }
}
