package ehu.helpapp.main.shop.confirmorder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemConfirmOrderReduceBinding;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.OrderListMultiple;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

/**
 * Drives a multi-type RecyclerView of order rows: store title rows, goods rows and a reduce/remark
 * row, chosen by the OrderListMultiple item type. Whether the host is an OrderDetailsActivity
 * decides the title layout and changes the count and hint shown on goods rows. Layouts are
 * inflated through data binding when they support it, so the reduce row's OrderReduceModel can
 * redraw itself into its binding. Taps on the phone, submit and remark views are registered as
 * child clicks for the adapter's owner to handle.
 */
public class OrderGoodsAdapter extends BaseMultiItemQuickAdapter<OrderListMultiple, BaseViewHolder> {

    private Activity activity;

    public OrderGoodsAdapter(Activity context) {
        // Passes no initial data; rows arrive later through the library's data setters.
        super(null);
        this.activity = context;
        // Every item type must be mapped to a layout here, before binding, because convert looks
        // up view ids that exist only in the matching layout.
        if (context instanceof OrderDetailsActivity) {
            addItemType(OrderListMultiple.TITLE, R.layout.item_order_details_shop);
        } else {
            addItemType(OrderListMultiple.TITLE, R.layout.item_confirm_order_shop);
        }
        addItemType(OrderListMultiple.ITEM, R.layout.item_confirm_order_goods2);
        addItemType(OrderListMultiple.REDUCE, R.layout.item_confirm_order_reduce);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderListMultiple item) {
        switch (item.getItemType()) {
            case OrderListMultiple.TITLE:
                //店铺信息
                StoreMerchant smi = (StoreMerchant) item.getItemInfo();
                // Only registers the phone and submit views for child clicks; the handling lives
                // with whoever sets the adapter's child click listener.
                helper.setText(R.id.store_name, smi.getSmiName())
                        .addOnClickListener(R.id.phone_store)
                        .addOnClickListener(R.id.submit_order);
                break;
            case OrderListMultiple.ITEM:
                //商品信息
                ShopCartGoods sgi = (ShopCartGoods) item.getItemInfo();
                setGoodsInfo(helper, sgi);
                break;
            case OrderListMultiple.REDUCE:
                //优惠信息
                helper.addOnClickListener(R.id.add_remark);
                OrderReduceModel ordModel=(OrderReduceModel)item.getItemInfo();
                // The cast relies on getItemView having inflated the reduce layout through data
                // binding; getBinding returns null otherwise.
                ordModel.resetReduceShow((ItemConfirmOrderReduceBinding) getBinding(helper));
                break;
            default:
                break;
        }

    }

    private void setGoodsInfo(BaseViewHolder helper, ShopCartGoods cartGoods) {
        helper.setText(R.id.name, getNameString(cartGoods))
                .setText(R.id.number, getGoodsCount(cartGoods))
                .setText(R.id.price, getPrice(cartGoods));
        final SimpleDraweeView icon = helper.getView(R.id.icon);
        icon.setImageURI(cartGoods.getSgiIcon());

        refreshSpaceHint(helper, cartGoods);
        refreshSpaceReduceMoney(helper, cartGoods);
    }

    private void refreshSpaceReduceMoney(BaseViewHolder helper, ShopCartGoods cartGoods) {
        // getFirmTotalPrice minus getTotalPrice(false): for 12.5 and 10 the difference of 2.5 is
        // shown with a minus sign in the activity tag colour. The 0.0001 threshold hides the label
        // when the totals differ only by floating-point noise; setGone with true shows the view.
        double d = cartGoods.getFirmTotalPrice() - cartGoods.getTotalPrice(false);
        if (d > 0.0001) {
            helper.setGone(R.id.reduce_price, true)
                    .setText(R.id.reduce_price, "-" + MoneyTextUtil.getNoZeroMoneyText(d))
                    .setTextColor(R.id.reduce_price, ContextCompat.getColor(mContext, cartGoods.getActGoods().getGoodsTagRes(-1, 2)));
        } else {
            helper.setGone(R.id.reduce_price, false);
        }
    }

    /**
     * Type 6 rows show no price; all others show the smg price through getNoZeroMoneyText.
     */
    private String getPrice(ShopCartGoods cartGoods) {
        if (cartGoods.getType() == 6) {
            return "";
        }
        return MoneyTextUtil.getNoZeroMoneyText(cartGoods.getSmgPrice());
    }

    /**
     * For type 6, the cart count is shown when mContext is an OrderDetailsActivity and the sale
     * count otherwise; every other type shows the cart count, e.g. "x2".
     */
    private String getGoodsCount(ShopCartGoods cartGoods) {
        if (cartGoods.getType() == 6) {
            return "x" + (mContext instanceof OrderDetailsActivity ?
                    cartGoods.getCount() : cartGoods.getSmgSaleCount());
        }
        return "x" + cartGoods.getCount();
    }

    private CharSequence getNameString(ShopCartGoods cartGoods) {
        if (cartGoods.getType() != 4) {
            return cartGoods.getSgiName();
        } else {
            return cartGoods.getActGoods().detailsName();
        }
    }

    /**
     * 显示商品优惠信息
     *
     * @param helper
     * @param goods
     */
    private void refreshSpaceHint(BaseViewHolder helper, ShopCartGoods goods) {
        // Argument 3 picks the base tag data; a null result hides the hint and skips the rest.
        CarouseData carouseData = CarouseDataUtil.getDataByGoods(goods, 3);
        if (carouseData == null) {
            helper.setVisible(R.id.special_hint, false);
            return;
        } else {
            if (goods.getType() == 8) {
                // Type 8 replaces the tag with the activity goods' pop hint minus its first
                // character, so a five-character hint keeps its last four.
                carouseData.tag = goods.getActGoods().popSpaceHint();
                if (!TextUtils.isEmpty(carouseData.tag)) {
                    carouseData.tag = carouseData.tag.substring(1);
                }
            } else if (goods.getType() == 4
                    && activity instanceof OrderDetailsActivity) {
                // Only on the order details screen, type 4 shows the activity name, with a fixed
                // one-character text when that name is empty.
                carouseData.tag = goods.getActivityName();
                if (TextUtils.isEmpty(carouseData.tag)) {
                    carouseData.tag = "买";
                }
            }
        }
        // Shown on the order details screen, or elsewhere when the activity goods reports
        // isSpecialCount, and only with a non-empty tag; setVisible hides the view but keeps its
        // space.
        helper.setVisible(R.id.special_hint, (activity instanceof OrderDetailsActivity || goods.getActGoods().isSpecialCount()) && !TextUtils.isEmpty(carouseData.tag));
        helper.setText(R.id.special_hint, carouseData.tag)
                .setBackgroundRes(R.id.special_hint, carouseData.tagBackground);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // DataBindingUtil.inflate returns null for a layout without a data binding root, so such
        // layouts fall back to the library's plain inflation.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        return binding.getRoot();
    }

    protected Object getBinding(BaseViewHolder helper) {
        // Returns the binding recorded on the row by getItemView, or null when the row was
        // inflated without data binding.
        return DataBindingUtil.getBinding(helper.itemView);
    }
}
