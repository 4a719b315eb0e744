package ehu.helpapp.main.shop.confirmorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

/**
 * Binds order-confirmation rows from a ShopCartGoods. A ViewHolder caches the row's text views.
 * Helper methods choose the name, count, price, text colour and discount hint by the goods type
 * code.
 */
public class MyAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ShopCartGoods cartGoods = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_order_confirm_list,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 名字
        holder.name.setText(getNameString(cartGoods));
        //数量
        holder.number.setText(getGoodsCount(cartGoods));
        //价格
        holder.price.setText(getPrice(cartGoods));
        //优惠信息
        refreshSpaceHint(holder, cartGoods);
        refreshTextColor(holder, cartGoods);

        // Removes any click listener the recycled row view may carry, so these rows do nothing
        // when tapped.
        convertView.setOnClickListener(null);

        return convertView;
    }

    /**
     * Caches the row's views once at inflation so recycled rows skip repeated findViewById
     * lookups; root keeps the row view itself.
     */
    public class ViewHolder {
        public final View root;
        public final TextView name;
        public final TextView number;
        public final TextView yuan;
        public final TextView price;
        public final TextView specialHint;

        public ViewHolder(View root) {
            name = root.findViewById(R.id.name);
            number = root.findViewById(R.id.number);
            yuan = root.findViewById(R.id.yuan);
            price = root.findViewById(R.id.price);
            specialHint = root.findViewById(R.id.special_hint);
            this.root = root;
        }
    }

    /**
     * Types 3 and 7 show the special price, type 8 the smg price, type 6 nothing, and every other
     * type the unit price, each formatted by getNoZeroText.
     */
    private String getPrice(ShopCartGoods cartGoods) {
        switch (cartGoods.getType()) {
            case 3:
            case 7:
                return MoneyTextUtil.getNoZeroText(cartGoods.getSmgSpecials());
            case 8:
                return MoneyTextUtil.getNoZeroText(cartGoods.getSmgPrice());
            case 6:
                return "";
            default:
                return MoneyTextUtil.getNoZeroText(cartGoods.getUnitPrice());
        }
    }

    /**
     * Type 6 rows get grey text (0xffaaaaaa) and hide the yuan sign, matching getPrice's empty
     * price. Every other row gets dark text (0xff232323) with the sign shown. Both branches set
     * all three properties, so a recycled row never keeps the previous row's look.
     */
    private void refreshTextColor(ViewHolder holder, ShopCartGoods carGoods) {
        if (carGoods.getType() == 6) {
            holder.name.setTextColor(0xffaaaaaa);
            holder.number.setTextColor(0xffaaaaaa);
            holder.yuan.setVisibility(View.GONE);
        } else {
            holder.name.setTextColor(0xff232323);
            holder.number.setTextColor(0xff232323);
            holder.yuan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 6 puts the x before the sale count, giving "x3"; other types put it after the cart
     * count, giving "3x".
     */
    private String getGoodsCount(ShopCartGoods cartGoods) {
        if (cartGoods.getType() == 6) {
            return "x" + cartGoods.getSmgSaleCount();
        }
        return cartGoods.getCount() + "x";
    }

    /**
     * Type 4 takes its name from the attached activity goods; every other type uses the goods' own
     * name.
     */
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
     * @param holder
     * @param goods
     */
    private void refreshSpaceHint(ViewHolder holder, ShopCartGoods goods) {
        // The hint shows only for favorable goods with carousel data for argument 1. When the data
        // is null, the text and background keep the recycled view's old values, but the view is
        // hidden.
        CarouseData carouseData = CarouseDataUtil.getDataByGoods(goods, 1);
        holder.specialHint.setVisibility(goods.isFavorableGoods() && carouseData != null ? View.VISIBLE : View.GONE);
        if (carouseData != null) {
            holder.specialHint.setText(carouseData.tag);
            holder.specialHint.setBackgroundResource(carouseData.tagBackground);
        }
    }


}
