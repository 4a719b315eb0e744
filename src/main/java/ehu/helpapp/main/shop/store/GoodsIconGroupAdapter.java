/*
 * Feeds a ListView where each row is one group of ShopActGoods, taken from the buy-send responses
 * of a ShopGoodsInfo. Each group is drawn by two ListGoodsView widgets. setDatas must run before
 * any click, because a click reads storeMerchant. The row root and its inner content view both
 * carry the ViewHolder as their tag and share one click listener. That listener uses the holder's
 * current position to pick the group and opens GoodsInfoActivity for the store.
 */
package ehu.helpapp.main.shop.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.entry.biz.ShopGoodsInfo;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.views.ListGoodsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsIconGroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ShopGoodsInfo goodsInfo;
    private StoreMerchant storeMerchant;

    private List<ArrayList<ShopActGoods>> datas = new ArrayList<>();

    public GoodsIconGroupAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setDatas(ShopGoodsInfo goodsInfo, StoreMerchant storeMerchant){
        this.goodsInfo = goodsInfo;
        this.storeMerchant = storeMerchant;
        // The adapter now holds the list from goodsInfo itself, which may be null; getCount treats
        // null as zero rows.
        this.datas = goodsInfo.getBuySendResponses();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas==null ? 0 : datas.size();
    }

    @Override
    public ArrayList<ShopActGoods> getItem(int position) {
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
            convertView = layoutInflater.inflate(R.layout.ilist_goods_icon_group, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the position is refreshed on every bind; the click listener reads
        // it instead of capturing it.
        holder.position = position;
        initHolderViews(getItem(position), holder, position);
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private void initHolderViews(ArrayList<ShopActGoods> goods, ViewHolder holder, int position){
        // Both views get the same group; only the second argument differs between them.
        holder.listGoods01.setShowGoods(goods, 5);
        holder.listGoods02.setShowGoods(goods, 6);
    }

    private void onItemClick(View view, ArrayList<ShopActGoods> goods, ViewHolder holder, int position){
        // A null or empty group ignores the click.
        if(goods==null || goods.isEmpty()){
            return;
        }

        Intent intent = new Intent(context, GoodsInfoActivity.class);
        // The goods extra carries only the merchant id and a fixed type; the whole store is sent
        // as a separate extra.
        MerchantGoods merchantGoods = new MerchantGoods();
        merchantGoods.setSmiid(storeMerchant.getSmiid());
        merchantGoods.setType(4);
        intent.putExtra("goods", merchantGoods);
        intent.putExtra("store", storeMerchant);
        context.startActivity(intent);
    }

    protected class ViewHolder{
        private int position;

        private View content;
        private ListGoodsView listGoods01;
        private ListGoodsView listGoods02;

        public ViewHolder(View convertView) {
            content = convertView.findViewById(R.id.content);
            listGoods01 = (ListGoodsView) convertView.findViewById(R.id.list_goods_01);
            listGoods02 = (ListGoodsView) convertView.findViewById(R.id.list_goods_02);

            // The content view needs the holder as its own tag, since the shared listener reads
            // the tag of the clicked view.
            content.setTag(this);
            content.setOnClickListener(onItemClickListener);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The bounds check drops clicks whose saved position is past the end of the current
            // data, such as after setDatas loaded a shorter list.
            if(holder!=null && holder.position < datas.size()){
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }
    };

}
