/*
 * Feeds a ListView of tips for one goods item; each row shows an icon, a text and a text colour.
 * setDatas rebuilds the list from the goods' activity data, using the selected goods as input.
 * Rows are recycled through a ViewHolder stored in the row's tag, and no click listener is
 * attached.
 */
package ehu.helpapp.main.shop.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.ArrayList;

/**
 * 商品提示适配器
 */
public class GoodsInfoTipAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    private ArrayList<GoodsTips> datas = new ArrayList<>();

    public GoodsInfoTipAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setDatas(ShopCartGoods goods, ShopCartGoods selectGoods){
        // Clearing first means a null goods or null tips leaves an empty list rather than stale
        // rows.
        datas.clear();
        if(goods != null){
            ArrayList<GoodsTips> tips = goods.getActGoods().getTips(selectGoods);
            if(tips != null){
                datas.addAll(tips);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas==null ? 0 : datas.size();
    }

    @Override
    public GoodsTips getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_tips, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        initHolderViews(getItem(position), holder, position);
        return convertView;
    }

    private void initHolderViews(GoodsTips tip, ViewHolder holder, int position){
        // The tip id is used directly as a drawable resource id.
        holder.actPic.setImageDrawable(context.getResources().getDrawable(tip.getId()));
        holder.textTip.setText(tip.getText());
        // setTextColor takes a colour value, so getColor must return an ARGB int, not a colour
        // resource id.
        holder.textTip.setTextColor(tip.getColor());
    }

    private void onItemClick(View view, GoodsTips tip, ViewHolder holder, int position){}

    protected class ViewHolder{
        private int position;
        private ImageView actPic;
        private TextView textTip;

        public ViewHolder(View convertView) {
            actPic = (ImageView) convertView.findViewById(R.id.act_pic);
            textTip = (TextView) convertView.findViewById(R.id.text_tip);
        }
    }

}
