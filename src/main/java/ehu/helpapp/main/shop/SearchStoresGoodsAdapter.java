/*
 * Feeds a ListView with search-result goods, one name and unit price per row. Tapping a row opens
 * GoodsInfoActivity with that goods and, if one has been set, the store. Rows are recycled through
 * a ViewHolder stored as the view tag. The holder also records the row's position, so a single
 * shared click listener can find the tapped item. setDatas swaps the list and refreshes the view,
 * while setStoreMerchant only affects taps made after it.
 */
package ehu.helpapp.main.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchStoresGoodsAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Starts as an empty list; setDatas or the second constructor may replace it with null, which
     * getCount reports as zero rows.
     */
    private List<MerchantGoods> datas = new ArrayList<>();

    private StoreMerchant storeMerchant;

    public SearchStoresGoodsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public SearchStoresGoodsAdapter(Context context, List<MerchantGoods> datas) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public void setStoreMerchant(StoreMerchant storeMerchant) {
        this.storeMerchant = storeMerchant;
    }

    public void setDatas(List<MerchantGoods> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MerchantGoods getItem(int position) {
        // Expects a position below getCount; getView only asks for those.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_stores_goods_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be reset on every bind, because a recycled view still carries the previous row's
        // index and the click listener reads it from the tag.
        holder.position = position;
        initHolderViews(getItem(position), holder, position);
        // The same listener instance goes on every row; it tells rows apart through the tag, not
        // through a per-row closure.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    protected class ViewHolder {
        public ViewHolder(View view) {
            name = view.findViewById(R.id.name); // 标题
            unitPrice = view.findViewById(R.id.unit_price); // 价格
        }

        private TextView name;
        private TextView unitPrice;
        private int position;
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Skips a stale position left after the list shrank: a row tagged 5 is ignored when
            // setDatas left only 3 items.
            if (holder != null && holder.position < datas.size()) {
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }

    };

    /**
     * 控件对应数据源的赋值
     *
     * @param merchantGoods
     * @param holder
     * @param position
     */
    private void initHolderViews(MerchantGoods merchantGoods, ViewHolder holder, int position) {
        // 商品名称
        holder.name.setText(StringUtil.getNotEmpty(merchantGoods.getSgiName()));
        // 价格
        MoneyTextUtil.setText(merchantGoods.getUnitPrice(), holder.unitPrice);
    }

    /**
     * 条目的点击事件
     *
     * @param v
     * @param merchantGoods
     * @param holder
     * @param position
     */
    private void onItemClick(View v, MerchantGoods merchantGoods, ViewHolder holder, int position) {
        // 跳转到商品详情界面
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("goods", merchantGoods);  // 商品
        // The store extra is only added once setStoreMerchant has been called with a non-null
        // store.
        if (storeMerchant != null) {
            intent.putExtra("store", storeMerchant);  // 商铺对象
        }
        // Uses the context given to the constructor; starting an activity from a non-activity
        // context would need FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

}
