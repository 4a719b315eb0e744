/*
 * Shows banner-linked goods as a list with one row per goods item. setDatas turns each
 * StoreMerchant into objects that each carry one goods entry, and orders them as open goods, then
 * closed goods, then rows whose merchant has smiStatus true. getView binds a row through the two
 * initHolderViews overloads and refreshTips. The holder's position, updated on every getView, lets
 * the shared click listener find the row's data. Tapping buy logs an analytics event, posts a tab
 * change and finishes the hosting Activity.
 */
package ehu.helpapp.main.homepager.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet;
import ehu.helpapp.utils.CopyObjectUtil;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsGoodsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<StoreMerchant> datas = new ArrayList<>();

    private AdapterDataSet dataSet;
    /**
     * Banner id given by the creator; it is sent as "banner_id" in the buy analytics event.
     */
    private int adsId;

    public AdsGoodsAdapter(Context context, int adsId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.dataSet = new AdapterDataSet(context, layoutInflater);
        this.adsId = adsId;
    }

    /**
     * Replaces all rows, and a null list leaves the adapter empty. Example: merchant A with goods
     * g1 (open) and g2 (closed), plus merchant B with smiStatus true and goods g3, gives the rows
     * [A+g1, A+g2, B+g3]. It does not call notifyDataSetChanged itself.
     */
    public void setDatas(List<StoreMerchant> datas) {
        this.datas.clear();
        if (datas != null) {
            List<StoreMerchant> outs = new ArrayList<>();
            List<StoreMerchant> closes = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                StoreMerchant item = datas.get(i);
                // A merchant with no goods list adds no rows.
                if (item.getGoodsInfoResponses() == null) continue;
                for (int j = 0; j < item.getGoodsInfoResponses().size(); j++) {
                    StoreMerchant storeMerchant = CopyObjectUtil.copy(StoreMerchant.class, item);
                    List<ehu.helpapp.main.entry.biz.ShopCartGoods> merchantGoods = new ArrayList<>(1);
                    merchantGoods.add(item.getGoodsInfoResponses().get(j));
                    storeMerchant.setGoodsInfoResponses(merchantGoods);
                    // Merchant status is checked before the goods' closed flag, so a closed goods
                    // of a merchant with smiStatus true goes to outs, not closes.
                    if (storeMerchant.getSmiStatus()) {
                        outs.add(storeMerchant);
                    } else if (merchantGoods.get(0).isGoodsClose()) {
                        closes.add(storeMerchant);
                    } else {
                        this.datas.add(storeMerchant);
                    }
                }
            }
            // Adding closes and then outs after the open rows already in datas puts closed goods
            // below open ones, with status-flagged merchants last.
            this.datas.addAll(closes);
            this.datas.addAll(outs);
        }
    }

    @Override
    public int getCount() {
        return this.datas == null || this.datas.isEmpty() ? 0 : this.datas.size();
    }

    @Override
    public StoreMerchant getItem(int position) {
        // Returns null for an empty list, and initHolderViews then binds nothing.
        return this.datas == null || this.datas.isEmpty() ? null : this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ilist_ads_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept in the holder because convertViews are recycled; the click listener reads it to
        // find the row's current data.
        holder.position = position;

        initHolderViews(getItem(position), holder, position);

        // The row root gets the shared listener and its tag is the same holder, but onItemClick
        // acts only on the buy id.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    /**
     * Binds the merchant avatar and name, then passes the first goods entry to the goods overload.
     * After setDatas, that entry is the only one.
     */
    private void initHolderViews(StoreMerchant data, ViewHolder holder, int position) {
        if (data == null) return;

        holder.imgStore.setImageURI(Uri.parse(StringUtil.getNotEmpty(data.getSmiAvatar())));
        holder.storeName.setText(StringUtil.getNotEmpty(data.getSmiName()));

        if (data.getGoodsInfoResponses() == null || data.getGoodsInfoResponses().isEmpty())
            return;

        initHolderViews(data, data.getGoodsInfoResponses().get(0), holder, position);
    }

    private void initHolderViews(StoreMerchant storeMerchant, MerchantGoods goods, ViewHolder holder, int position) {
        holder.icon.setImageURI(Uri.parse(StringUtil.getNotEmpty(goods.getSgiIcon())));
        holder.name.setText(StringUtil.getNotEmpty(goods.getSgiName()));

        refreshTips(goods, holder, position);

        // Type 2 rows show smgPrice here, the same value as the struck-through lastPrice; other
        // types show getUnitPrice.
        holder.unitPrice.setText(MoneyTextUtil.getMoneyText(getUnitPrice(goods)));

        holder.lastPrice.setText(MoneyTextUtil.getMoneyText(goods.getSmgPrice()));
        // The flags are set on every bind. ANTI_ALIAS is included because setFlags replaces every
        // paint flag.
        holder.lastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price shows only when the goods has activity data and its
        // showOriginalPrice(false) returns true.
        boolean shown = goods.getActGoods() != null && goods.getActGoods().showOriginalPrice(false);
        holder.lastPrice.setVisibility(shown ? View.VISIBLE : View.GONE);

        //特殊标记时，可以显示
        holder.unusualTag.setVisibility(goods.isGoodsClose() ? View.VISIBLE : View.GONE);
        // Uses the same two conditions that move a row toward the end in setDatas.
        holder.buy.setSelected(storeMerchant.getSmiStatus() || goods.isGoodsClose());
    }

    /**
     * Puts the first line of the hint in spacialTip. specialHint shows only for goods with
     * activity data whose hint has a second line. Goods without activity data get the fixed c_33b
     * color and background.
     */
    private void refreshTips(MerchantGoods data, ViewHolder holder, int position) {
        String tips = getTipsHint(data);
        String[] actT = tips.split("\n");
        // split drops trailing empty strings, so a hint of just "\n" gives an empty array and the
        // tip views are left as they were.
        if (actT.length < 1) return;
        holder.spacialTip.setText(actT[0]);
        if (data.getActGoods() == null) {
            holder.spacialTip.setTextColor(context.getResources().getColor(R.color.c_33b));
            holder.spacialTip.setBackgroundResource(R.drawable.sdfrac_c_33b);

            holder.specialHint.setVisibility(View.GONE);
        } else {
            holder.spacialTip.setTextColor(context.getResources().getColor(data.getActGoods().getGoodsTagRes(-1, 0)));
            holder.spacialTip.setBackgroundResource(data.getActGoods().getGoodsTagRes(-2, 0));

            if (actT.length == 1) {
                holder.specialHint.setVisibility(View.GONE);
            } else {
                holder.specialHint.setVisibility(View.VISIBLE);
                holder.specialHint.setText(actT[1]);
                holder.specialHint.setTextColor(context.getResources().getColor(data.getActGoods().getGoodsTagRes(-1, 0)));
            }
        }
    }

    /**
     * Maps the goods type to tip text: 1 and 3 give fixed texts, 2 gives the category discount
     * from getDiscount, and 4, 7 and 8 use AdapterDataSet helpers. Any other value gives the
     * new-arrival text. refreshTips splits the result at newlines.
     */
    private String getTipsHint(MerchantGoods data) {
        switch (data.getType()) {
            case 1:
                return "特价优惠";
            case 3://第二件半价
                return "第二件半价";
            case 2://品类优惠
                return "品类" + MoneyTextUtil.getNoZeroText(data.getDiscount()) + "折";
            case 4:
                return AdapterDataSet.getBuyActHint(data);
            case 7:
                return AdapterDataSet.getFullDiscountHint(data);
            case 8:
                return AdapterDataSet.getFullCutActHint(data);
            default:
                return "新品上市";
        }
    }

    private double getUnitPrice(MerchantGoods data) {
        if (data.getType() == 2) {
            return data.getSmgPrice();
        } else
            return data.getUnitPrice();
    }

    /**
     * Buy action: stores the first goods' sgmfid and sgiid in StoreMerchantAct's static taskFid
     * and taskGid. It then logs "banner_buy" with banner id, goods id and act type, posts
     * ChangeTabEvent(1) on BaseApplication.getDefault() and finishes the Activity. The cast
     * requires the adapter's context to be an Activity.
     */
    private void onItemClick(View view, StoreMerchant data, ViewHolder holder, int position) {
        switch (view.getId()) {
            case R.id.buy:
                MerchantGoods merchantGoods = data.getGoodsInfoResponses().get(0);
                StoreMerchantAct.taskFid = merchantGoods.getSgmfid();
                StoreMerchantAct.taskGid = merchantGoods.getSgiid();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("banner_id", String.valueOf(adsId));
                hashMap.put("goods_id", String.valueOf(merchantGoods.getSgiid()));
                hashMap.put("act_type", String.valueOf(merchantGoods.getType()));
                MobclickAgent.onEvent(context, "banner_buy", hashMap);
                BaseApplication.getDefault().post(new ChangeTabEvent(1));
                ((Activity) context).finish();
                break;
        }
    }

    protected class ViewHolder {
        private int position;
        private LinearLayout storeLay;
        private SimpleDraweeView imgStore;
        private TextView storeName;
        private SimpleDraweeView icon;
        private TextView name;
        private LinearLayout spacialLay;
        private TextView spacialTip;
        private TextView specialHint;
        private TextView unitPrice;
        private TextView lastPrice;
        private TextView buy;
        private View unusualTag;

        public ViewHolder(View itemView) {
            storeLay = (LinearLayout) itemView.findViewById(R.id.store_lay);
            imgStore = (SimpleDraweeView) itemView.findViewById(R.id.img_store);
            storeName = (TextView) itemView.findViewById(R.id.store_name);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            spacialLay = (LinearLayout) itemView.findViewById(R.id.spacial_lay);
            spacialTip = (TextView) itemView.findViewById(R.id.spacial_tip);
            specialHint = (TextView) itemView.findViewById(R.id.special_hint);
            unitPrice = (TextView) itemView.findViewById(R.id.unit_price);
            lastPrice = (TextView) itemView.findViewById(R.id.last_price);
            buy = (TextView) itemView.findViewById(R.id.buy);
            unusualTag = itemView.findViewById(R.id.unusual_tag);
            // The tag and listener on buy let the shared listener get this holder back from the
            // clicked button.
            buy.setTag(this);
            buy.setOnClickListener(onItemClickListener);
        }
    }

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The bound check skips a click whose stored position is past the current list, as
            // happens when setDatas has shrunk it before a rebind.
            if (holder != null && holder.position < datas.size()) {
                onItemClick(v, datas.get(holder.position), holder, holder.position);
            }
        }
    };

}
