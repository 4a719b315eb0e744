/*
 * Shows the goods of an order as rows of a ListView-style adapter, each with name, quantity, price
 * and a small hint tag. getView reuses rows through a ViewHolder kept in the view tag. It fills
 * the text fields, then lets getGoodsPrice pick which price field to show and refreshSpaceHint set
 * up the tag, both keyed on the goods type. The holder also stores its row position, so the tag
 * logic can look at the item before it.
 */
package ehu.helpapp.main.forum.idle.order.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListInDetailsAdapter extends BaseAdapter {

    private List<ShopCartGoods> lists = new ArrayList<>();
    private Context  context;
    private LayoutInflater layoutInflater;

    public GoodsListInDetailsAdapter(Context context){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, and redraws at once; elements are
     * treated as ShopCartGoods when read.
     */
    public void setListData(List lists){
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter draws no rows.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public ShopCartGoods getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_order_goods_list,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Must be set before refreshSpaceHint, which reads it to compare this item with the
        // previous one.
        vh.position = position;
        ShopCartGoods temp = lists.get(position);
        vh.goodName.setText(temp.getSgiName());
        vh.number.setText("x"+temp.getCount());
        refreshSpaceHint(vh,temp);
        MoneyTextUtil.setText(getGoodsPrice(temp), vh.price);
        if (temp.getType() == 6) {
            // Rows are recycled, so the strike-through flag is added for type 6 and cleared for
            // every other type; otherwise a reused row would keep the line.
            vh.price.getPaint().setFlags(vh.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            vh.price.getPaint().setFlags(vh.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return convertView;
    }

    /**
     * Types 1, 2, 3 and 7 show getSmgSpecials; 4, 5, 6, 8 and any unlisted type fall through to
     * getSmgPrice.
     */
    private double getGoodsPrice(ShopCartGoods temp) {
        switch (temp.getType()) {
            case 1:
            case 2:
            case 3:
            case 7:
                return temp.getSmgSpecials();
            case 4:
            case 5:
            case 6:
            case 8:
                return temp.getSmgPrice();
        }
        return temp.getSmgPrice();
    }

    private void refreshSpaceHint(ViewHolder vh, ShopCartGoods temp) {
        if(temp.getType() == 5){
            vh.specialHint.setText("买");
            vh.specialHint.setBackgroundResource(R.drawable.sdac_red_2dp);
            // 连续的同类商品只在第一个上显示标记
            if(vh.position > 0 && getItem(vh.position - 1).getType() == 5){
                vh.specialHint.setVisibility(View.INVISIBLE);
            }else{
                vh.specialHint.setVisibility(View.VISIBLE);
            }
        }else{
            // For types other than 5, the tag text and background come from CarouseDataUtil; when
            // it returns null, the view keeps whatever text and background it already had.
            CarouseData data = CarouseDataUtil.getDataByGoods(temp, 1);
            vh.specialHint.setVisibility(temp.getType()==0 ? View.GONE : View.VISIBLE);
            if(null != data){
                vh.specialHint.setText(data.tag);
                vh.specialHint.setBackgroundResource(data.tagBackground);
            }
        }
    }

    protected class ViewHolder{

        private TextView goodName;
        private TextView number;
        private TextView price;
        private TextView specialHint;
        private int position;

        public ViewHolder(View view) {
            this.goodName = (TextView) view.findViewById(R.id.good_name);
            this.number = (TextView) view.findViewById(R.id.item_number);
            this.price = (TextView) view.findViewById(R.id.price);
            this.specialHint = (TextView) view.findViewById(R.id.special_hint);
        }
    }
}
