/*
 * Turns a flat list of cart rows (store titles, goods and reduce prompts) into a draggable
 * RecyclerView, and picks each row's layout by its item type from a private type-to-layout map.
 * Goods rows are bound and clicked through a GoodsInfoSet built on the inner setContent, which
 * hands it this adapter, its RecyclerView and the per-type price rules. Child clicks are screened
 * here first. After any quantity change, the next reduce row below the clicked row is redrawn.
 * removeMultipleData keeps the list grouped by store by dropping a title once its last goods row
 * is gone.
 */
package ehu.helpapp.main.shop.shopcart;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.CartListMultiple;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.shop.storeadapter.GoodsInfoSet;
import ehu.helpapp.main.shop.storeadapter.GoodsSetContent;
import ehu.helpapp.main.shop.storeadapter.SimpleGoodsSetContent;
import ehu.helpapp.utils.StringUtil;

import java.util.List;

/**
 * 购物车的adapter
 */

public class ShopCartApt extends BaseItemDraggableAdapter<CartListMultiple, BaseViewHolder> {
    /**
     * 默认多类型布局,只设置item的type，不设置对应类型的layout
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    /**
     * 不存在布局，页面显示为空
     */
    public static final int TYPE_NOT_FOUND = -404;

    private GoodsInfoSet infoSet;
    private ShopCartReduceArray shopCartReduceArray;

    public ShopCartApt(List<CartListMultiple> data) {
        super(R.layout.ilist_shop_cart, data);
        addItemType(CartListMultiple.TITLE, R.layout.ilist_shop_store);
        addItemType(CartListMultiple.ITEM, R.layout.ilist_shop_cart);
        addItemType(CartListMultiple.REDUCE, R.layout.ilist_shop_cart_reduce);
        // setContent is a field initializer, and Java runs those before this constructor body, so
        // it is already non-null here; the same holds for layouts in the addItemType calls above.
        infoSet = new GoodsInfoSet(setContent);
        shopCartReduceArray = new ShopCartReduceArray();
        setOnItemChildClickListener(listener);
        setOnItemClickListener(infoSet.itemListener);
    }

    private OnItemChildClickListener listener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.good_reduce) {
                // 是否需要弹窗删除数据
                ShopCartGoods itemGoods = getItemGoods(position);
                // A decrement at count 1 opens the activity's delete dialog instead of reaching
                // zero, and the return skips the shared handler; the adapter's context must be a
                // ShopCartAct or this cast fails.
                if (itemGoods.getCount() == 1) {
                    ((ShopCartAct) mContext).showDeleteDialog(position);
                    return;
                }
            } else if (view.getId() == R.id.full_reduce_layout) {// 满减商品的跳转提示
                // Tapping a reduce prompt only posts a tab change on the app-wide bus; no quantity
                // logic runs.
                BaseApplication.getDefault().post(new ChangeTabEvent(1));
                return;
            }
            // Add clicks, decrements above 1 and all other child views fall through to the shared
            // goods handler.
            infoSet.childListener.onItemChildClick(adapter, view, position);
            if (view.getId() == R.id.good_reduce
                    || view.getId() == R.id.add) {
                // 商品数量变化后，更新满减提示商品数量
                for (int i = position + 1; i < getData().size(); i++) {
                    // Scans forward for the first REDUCE row after the click. For [TITLE, ITEM,
                    // ITEM, REDUCE], a click at 1 skips index 2 and refreshes index 3.
                    CartListMultiple mul = getItem(i);
                    if (mul.getItemType() == CartListMultiple.REDUCE) {
                        // Adapter positions count header views but data indices do not, so the
                        // header count is added.
                        BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(getHeaderLayoutCount() + i);
                        // A null holder means the row is not laid out; notifying makes convert
                        // rebind it later.
                        if (viewHolder == null) {
                            notifyItemChanged(i + getHeaderLayoutCount());
                        } else {
                            shopCartReduceArray.resetReduceShow(mul, viewHolder);
                        }
                        break;
                    }
                }

            }
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, CartListMultiple item) {
        int type = item.getItemType();
        switch (type) {
            case CartListMultiple.TITLE:
                helper.setText(R.id.shop_name, StringUtil.getNotEmpty(((StoreMerchant) item.getItemInfo()).getSmiName()));
                break;
            case CartListMultiple.REDUCE:
                // Each bind registers the reduce row with shopCartReduceArray before redrawing its
                // prompt.
                shopCartReduceArray.putItem(item);
                shopCartReduceArray.resetReduceShow(item, helper);
                helper.addOnClickListener(R.id.full_reduce_layout);// 给满减活动提示点击监听器
                break;
            case CartListMultiple.ITEM:
                convert(helper, (ShopCartGoods) item.getItemInfo());
                break;
        }

    }

    protected void convert(BaseViewHolder helper, final ShopCartGoods item) {
        infoSet.setGoodsItem(helper, item);
    }

    private GoodsSetContent setContent = new SimpleGoodsSetContent() {

        @Override
        public BaseQuickAdapter getQuickAdapter() {
            return ShopCartApt.this;
        }

        @Override
        public RecyclerView getContentRecyclerView() {
            return ShopCartApt.this.getRecyclerView();
        }

        @Override
        public RelativeLayout getAnimParent() {
            return null;
        }

        @Override
        public ShopCartGoods getItemGoods(int position) {
            return ShopCartApt.this.getItemGoods(position);
        }

        @Override
        public double getGoodsPrice(ShopCartGoods item) {
            // Type 1 uses the special price while its activity count is valid, and the unit price
            // otherwise. Types 3 and 7 use the smg price, and any other type prices at 0.
            switch (item.getType()) {
                case 1:
                    if (item.isValidActivityCount())
                        return item.getSmgSpecials();
                    else
                        return item.getUnitPrice();
                case 3:
                case 7:
                    return item.getSmgPrice();
            }
            return 0;
        }

        @Override
        public boolean showActTag() {
            return true;
        }

        @Override
        public boolean showOldPrice(ShopCartGoods item) {
            // No activity goods means no old price. Type 1 shows it exactly when getGoodsPrice
            // picked the special price, and types 3 and 7 never do.
            if (item.getActGoods() != null) {
                switch (item.getType()) {
                    case 1:
                        return item.isValidActivityCount();
                    case 3:
                    case 7:
                        return false;
                    default:
                        return item.getActGoods().showOriginalPrice(false);
                }
            }
            return false;
        }

        @Override
        public int[] getEndLocation() {
            return new int[0];
        }
    };

    public ShopCartGoods getItemGoods(int position) {
        // Title and reduce rows give null, so callers must only pass positions of goods rows.
        Object info = getItem(position).getItemInfo();
        if (info instanceof ShopCartGoods)
            return (ShopCartGoods) info;
        return null;
    }

    /**
     * 删除多布局的内容
     *
     * @return 是否全部删除
     */
    public boolean removeMultipleData(int pos) {
        // pos is an index into getData(), not an adapter position.
        getData().remove(pos);
        if (getData().isEmpty()) {//全部删除
            return true;
        }

        int shopCount = 0;
        int shopPos = 0;
        int itemType;
        CartListMultiple item;
        // Returns true when the list empties or a whole store group is cleared. Example: [T0, I1,
        // R2, T3, I4] minus index 4 leaves T3 with no goods, so indices 3..end are cleared.
        for (int i = 0; i < getData().size(); i++) {
            item = getData().get(i);
            itemType = item.getItemType();
            if (itemType == CartListMultiple.ITEM) {
                shopCount++;
            } else if (itemType == CartListMultiple.TITLE) {
                // The first title has no group before it, hence i != 0; only the first empty group
                // found is cleared.
                if (shopCount == 0 && i != 0) {
                    getData().subList(shopPos, i).clear();
                    return true;
                }
                shopPos = i;
                shopCount = 0;
            }
        }
        if (shopCount == 0) {
            // Handles an empty group at the end of the list, which the loop never closes.
            getData().subList(shopPos, getData().size()).clear();
            return true;
        }

        return false;
    }

    @Override
    protected int getDefItemViewType(int position) {
        final CartListMultiple item = mData.get(position);
        // A null row falls back to DEFAULT_VIEW_TYPE, which has a layout only after
        // setDefaultViewTypeLayout.
        if (item != null)
            return item.getItemType();
        else
            return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private SparseArray<Integer> layouts = new SparseArray<>();

    private int getLayoutId(int viewType) {
        // Types never registered give TYPE_NOT_FOUND.
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // SparseArray.put replaces any layout already stored for the same type.
        layouts.put(type, layoutResId);
    }

}
