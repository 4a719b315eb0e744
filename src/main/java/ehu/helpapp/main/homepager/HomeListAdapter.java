/*
 * Feeds a ListView with three kinds of rows in order: one row per HomeModule, a single divider
 * row, then one row per StoreMerchant. Positions are mapped by offset, so with m modules the
 * modules take 0 to m-1, the divider m, and stores m+1 onward. Store rows are bound and clicked
 * through AdapterDataSet, while module rows are filled here with a strip of goods tiles that is
 * reused across rebinds. Bound holders are tracked in mStoreHolders so refreshStoreMark can redraw
 * store marks without a full rebind; notifyDataSetChanged resets that list.
 */
package ehu.helpapp.main.homepager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.HomeModule;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet;
import ehu.helpapp.main.shop.storeadapter.GoodsViewHolder;
import ehu.helpapp.main.shop.storeadapter.StoreHolder;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
    private List<StoreMerchant> datas = new ArrayList<>();
    private List<HomeModule> moduleDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private AdapterDataSet dataSet;
    public HomeListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        dataSet = new AdapterDataSet(context,layoutInflater);
    }

    /**
     * The list is kept by reference and a null list becomes empty; the ListView only shows it
     * after notifyDataSetChanged.
     */
    public void setDatas(List<StoreMerchant> datas) {
        if (datas==null)
            this.datas = new ArrayList<>();
        else
            this.datas = datas;
    }

    public void setModuleDatas(List<HomeModule> moduleDatas) {
        if (moduleDatas==null){
            this.moduleDatas = new ArrayList<>();
        }else{
            this.moduleDatas = moduleDatas;
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // Drops the holders tracked for refreshStoreMark. Views bound after this point are
        // tracked again.
        mStoreHolders.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Picks the layout to inflate and must agree with getItemViewType, since a recycled view is
     * only reused for a row of the same type.
     */
    public int getItemViewTypeId(int position) {
        if (position<moduleDatas.size()){
            return R.layout.item_list_hp;
        }else if (position==moduleDatas.size()){
            return R.layout.item_home_divide;
        }else{
            return R.layout.item_store_list;
        }
    }

    /**
     * Type codes are 0 for module, 1 for store and 2 for divider; all stay below
     * getViewTypeCount's 3, as ListView requires.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==moduleDatas.size())
            return 2;
        else if (position<moduleDatas.size())
            return 0;
        else
            return 1;

    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // The +1 is the divider row, present even when both lists are empty, so the count is never
        // below 1.
        return datas.size()+ moduleDatas.size()+1;
    }

    /**
     * Example: with 3 modules and 5 stores, position 5 is a store and maps to datas.get(5 - 1 -
     * 3), index 1; the divider at position 3 returns null.
     */
    @Override
    public Object getItem(int position) {
        if(getItemViewType(position) == 0){
            return moduleDatas.get(position);
        }else if(getItemViewType(position) == 2){
            return null;
        }else{
            // 店铺数据位于模块和分隔项之后
            return datas.get(position-party-moduleDatas.size());
        }
    }
    /**
     * Offset for the single divider row between modules and stores, used by getItem.
     */
    private final int party = 1;
    @Override
    public long getItemId(int position) {
        return position;
    }
    private List<StoreHolder> mStoreHolders = new ArrayList<>();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // ListView only hands back a convertView of the same view type, so the cached ViewHolder
        // always matches the layout it was built from.
        if(convertView == null){
            convertView = layoutInflater.inflate(getItemViewTypeId(position),parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Registered on inflation. Recycled views are registered again if no longer tracked.
            mStoreHolders.add(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            // A holder rebound after notifyDataSetChanged cleared the list is put back, so
            // refreshStoreMark can reach it again.
            if (!mStoreHolders.contains(holder)) mStoreHolders.add(holder);
        }
        // The holder records its current row so the click listener and refreshStoreMark can look
        // up the item after recycling.
        holder.position = position;
        initHolderViews(getItem(position),holder,position);
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    private void initHolderViews(Object itemData,ViewHolder holder, int position) {
        if(getItemViewType(position) == 1) {
            StoreMerchant mData = (StoreMerchant) itemData;
            dataSet.initHolderViews(mData,holder,position);
        } else if (getItemViewType(position) == 0) {
            HomeModule hmData = (HomeModule) itemData;
            holder.tagName.setText(StringUtil.getNotEmpty(hmData.title));
            holder.tagIcon.setImageURI(Uri.parse(StringUtil.getNotEmpty(hmData.picUrl)));
            refreshModuleGoods(hmData.goodsInfoResponses, holder,position);
        }else if(getItemViewType(position) == 2){
            // A getCount() of 1 means no modules and no stores, so the divider is hidden and the
            // empty-data view shown instead.
            holder.storeDivide.setVisibility((getCount() == 1)?View.GONE:View.VISIBLE);
            holder.nullData.setVisibility((getCount() == 1)?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Tiles already in the holder are rebound in place, new ones are inflated only when the module
     * has more goods than tiles, and leftover tiles are hidden. Example: 5 tiles and 3 goods
     * rebinds tiles 0 to 2 and hides 3 and 4; 2 tiles and 3 goods rebinds two and adds one.
     */
    private void refreshModuleGoods(ArrayList<MerchantGoods> goods, ViewHolder holder, int position) {
        if(goods == null || goods.size() == 0){
            for(RelativeLayout goodsLay:holder.tagGoodsLayList){
                goodsLay.setVisibility(View.GONE);
            }
        }else{
            for(int i = 0; i<goods.size(); i++){
                if(holder.tagGoodsLayList.size()>i){
                    refreshModuleGoodsLay(goods.get(i), holder.tagGoodsLayList.get(i));
                }else{
                    addModuleGoods(goods.get(i), holder, i);
                }
            }
            int next = goods.size();
            while(next<holder.tagGoodsLayList.size()){
                holder.tagGoodsLayList.get(next++).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tile is 85dp wide with a 10dp right margin and is tagged with the row holder, so the
     * shared click listener can find the row's position.
     */
    private void addModuleGoods(MerchantGoods goods, ViewHolder holder, int index) {
        RelativeLayout goodsLay = (RelativeLayout) layoutInflater.inflate(R.layout.item_storelist_goods,
                holder.tagGoodsLay, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsLay.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtils.dpToPx(85);
        layoutParams.setMargins(0, 0, ScreenUtils.dpToPx(10), 0);
        goodsLay.setTag(holder);
        goodsLay.setOnClickListener(onItemClickListener);
        holder.tagGoodsLayList.add(goodsLay);
        holder.tagGoodsLay.addView(goodsLay);
        // Built once per tile; refreshModuleGoodsLay looks it up with GoodsViewHolder.getHolder
        // instead of creating another.
        new GoodsViewHolder(goodsLay);
        refreshModuleGoodsLay(goods, goodsLay);
    }

    private void refreshModuleGoodsLay(MerchantGoods goods, RelativeLayout tagGoodsLay) {
        GoodsViewHolder goodsHolder = GoodsViewHolder.getHolder(tagGoodsLay);
        tagGoodsLay.setVisibility(View.VISIBLE);
        // The goods is stored under a keyed tag, leaving the plain tag for the holder; onItemClick
        // reads it back to open the goods page.
        tagGoodsLay.setTag(R.id.img_url, goods);
        dataSet.refreshGoodsItem(goodsHolder,goods);
    }

    public void refreshStoreMark(){
        // Only holders whose current position is a store row are refreshed; module and divider
        // holders in the list are skipped.
        if(mStoreHolders == null || mStoreHolders.isEmpty())return;
        for(StoreHolder holder: mStoreHolders){
            int position = holder.position;
            if(getItemViewType(position) == 1){
                final StoreMerchant mData = (StoreMerchant) getItem(position);
                dataSet.refreshStoreMark(holder,mData);
            }
        }
    }
    private View.OnClickListener onItemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ViewHolder tag = (ViewHolder) v.getTag();
            // Ignores clicks whose stored position is past the end, as when the lists shrank after
            // the view was bound.
            if(tag == null || tag.position >=getCount())return;
            onItemClick(v, getItem(tag.position),tag,tag.position);
        }
    };
    /**
     * Store clicks go to AdapterDataSet. For module rows only a goods tile click acts: it opens
     * GoodsInfoActivity with the goods and a StoreMerchant built from its smiid.
     */
    private void onItemClick(View v, Object item, ViewHolder holder,int position) {
        if(item instanceof StoreMerchant){
            StoreMerchant mData = (StoreMerchant)item;
            dataSet.onItemClick(v, mData,holder,position);
        }else if(item instanceof HomeModule){
            HomeModule hmData = (HomeModule) item;
            switch (v.getId()){
                case R.id.goods_lay:
                    Object tag = v.getTag(R.id.img_url);
                    if(tag != null){
                        MerchantGoods goods = (MerchantGoods)tag;
                        Intent intent = new Intent(context, GoodsInfoActivity.class);
                        intent.putExtra("goods", goods);
                        intent.putExtra("store",new StoreMerchant(goods.smiid));
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }


    /**
     * One holder class serves all three layouts; findViewById returns null for views a layout
     * lacks, so each row type only touches the fields its own layout has.
     */
    private class ViewHolder extends StoreHolder {
        private TextView tagName;
        private SimpleDraweeView tagIcon;
        private ArrayList<RelativeLayout> tagGoodsLayList = new ArrayList<>();
        private LinearLayout tagGoodsLay;
        private View storeDivide;
        private View nullData;
        public ViewHolder(View convertView) {
            super(convertView, HomeListAdapter.this.onItemClickListener);
            tagName = convertView.findViewById(R.id.tag_name);
            tagIcon = convertView.findViewById(R.id.tag_icon);
            tagGoodsLay = convertView.findViewById(R.id.tag_goods_lay);
            setOnClick(tagIcon);
            storeDivide = convertView.findViewById(R.id.store_divide);
            nullData = convertView.findViewById(R.id.null_data);
        }
    }
}
