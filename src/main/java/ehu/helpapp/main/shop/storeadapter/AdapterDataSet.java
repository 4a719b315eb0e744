/*
 * Binds rows of a store list and builds the promotion hint text shown on goods tags.
 * initHolderViews fills a StoreHolder with the merchant's header, fee line, up to two promotion
 * lines, up to three goods previews and a cart badge. onItemClick sends taps to goods detail, the
 * store page or the promotion popup. refreshGoodsItem fills a GoodsViewHolder in plain-image or
 * cart-icon mode and picks left and right tags from the static hint builders. Child views are
 * inflated once and refilled on later binds, and surplus ones are hidden, so the same holder can
 * be rebound for another merchant.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreFullReduce;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.biz.StorePromotionInput;
import ehu.helpapp.main.shop.store.GoodsInfoActivity;
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.views.carouse.CarouseData;
import ehu.helpapp.views.carouse.CarouseDataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterDataSet {
    private LayoutInflater inflater;
    private Context context;
    /**
     * One popup model is created per data set and shared by every row; it shows the full promotion
     * list anchored to a row's send-time text.
     */
    private StoreActListPopModel storeActListPopModel;

    public AdapterDataSet(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.storeActListPopModel = new StoreActListPopModel(inflater);
    }

    /**
     * Fills every part of a row on each bind, so a recycled holder shows nothing left over from
     * the merchant it showed before.
     */
    public void initHolderViews(StoreMerchant storeInformation, StoreHolder holder, int position) {
        holder.imgStore.setImageURI(Uri.parse(StringUtil.getNotEmpty(storeInformation.getSmiAvatar())));
        holder.txtStoreName.setText(StringUtil.getNotEmpty(storeInformation.getSmiName()));
        // The shipping time replaces each "s" in the arrival-time template string.
        holder.txtSendTime.setText(context.getString(R.string.send_arrival_time).replace("s", StringUtil.getNotEmpty(storeInformation.getSmiShippingTime())));
        // The unusual-status tag is shown only when getSmiStatus returns true.
        holder.unusualTag.setVisibility(storeInformation.getSmiStatus() ? View.VISIBLE : View.GONE);
        setSendText(holder.txtFreeSend, storeInformation);
        refreshActivityLinear(storeInformation, holder);
        refreshGoods(holder, storeInformation);
        refreshStoreMark(holder, storeInformation);
    }

    /**
     * Shows at most two promotion rows inline. It reuses existing children of activityLinear,
     * inflates only the ones it lacks and hides any leftover children from an earlier, longer
     * bind.
     */
    private void refreshActivityLinear(StoreMerchant storeInformation, StoreHolder holder) {
        ArrayList<CarouseData> carouseData = CarouseDataUtil.getCarouseData(storeInformation.getStoreActList(), 2);
        int copyCount = Math.min(carouseData.size(), 2);
        // The expand button appears only when there are more than two entries, and its tag holds
        // the whole list so onItemClick can show all of them in the popup.
        holder.actLinerOpen.setVisibility(carouseData.size() > 2 ? View.VISIBLE : View.GONE);
        holder.actLinerOpen.setTag(R.id.act, carouseData);
        for (int i = 0; i < copyCount; i++) {
            if (holder.activityLinear.getChildCount() <= i) {
                refreshActivityView(null, carouseData.get(i), holder.activityLinear);
            } else {
                refreshActivityView(holder.activityLinear.getChildAt(i), carouseData.get(i), holder.activityLinear);
            }
        }
        for (int i = copyCount; i < holder.activityLinear.getChildCount(); i++) {
            holder.activityLinear.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * A null view means the parent has no child at that index yet, so one is inflated and
     * appended; reused children are made visible again because a previous bind may have hidden
     * them.
     */
    private void refreshActivityView(View activity, CarouseData carouseData, LinearLayout parent) {
        if (activity == null) {
            activity = inflater.inflate(R.layout.ilist_carouse_04, parent, false);
            parent.addView(activity);
        }
        TextView tag = activity.findViewById(R.id.tag);
        tag.setText(carouseData.tag);
        tag.setBackgroundResource(carouseData.tagBackground);
        TextView content = activity.findViewById(R.id.content);
        content.setText(carouseData.content);
        activity.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same fallback as getShownGoods, so slot i here matches index i in onItemClick.
     */
    private void refreshGoods(StoreHolder holder, StoreMerchant storeInformation) {
        List<ShopCartGoods> storeGoods = storeInformation.getMerchantGoodsInfos();
        if (storeGoods == null || storeGoods.isEmpty()) {
            storeGoods = storeInformation.getGoodsInfoResponses();
        }

        // With no goods at all, every slot is GONE and the row collapses. When only some goods
        // exist, the missing slots become INVISIBLE, so the filled ones keep their positions.
        if (storeGoods == null || storeGoods.isEmpty()) {
            holder.goodsLay01.setVisibility(View.GONE);
            holder.goodsLay02.setVisibility(View.GONE);
            holder.goodsLay03.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < 3; i++) {
                if (storeGoods.size() > i) {
                    refreshGoodsLay(holder.goodsLayList.get(i), storeGoods.get(i));
                } else {
                    holder.goodsLayList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Builds "<start price>X | <send price>Y ", adding "| <fill>Z<free send>" only when the
     * free-delivery threshold is nonzero.
     */
    private void setSendText(TextView textView, StoreMerchant storeInformation) {
        StringBuilder money = new StringBuilder();
        money.append(context.getString(R.string.start_send_up_price));
        money.append(MoneyTextUtil.getNoZeroMoneyText(storeInformation.getSmiSendUp()));
        money.append(' ');
        money.append('|');
        money.append(' ');
        money.append(context.getString(R.string.send_price));
        money.append(MoneyTextUtil.getNoZeroMoneyText(storeInformation.getSmiDistribution()));
        money.append(' ');
        if (storeInformation.getSmiWithFree() != 0) {
            money.append('|');
            money.append(' ');
            money.append(context.getString(R.string.fill));
            money.append(MoneyTextUtil.getNoZeroMoneyText(storeInformation.getSmiWithFree()));
            money.append(context.getString(R.string.free_send_price));

        }
        textView.setText(money.toString());
    }

    /**
     * The goods child is inflated only the first time. Its GoodsViewHolder is created then and
     * looked up again from the child view on each later bind through GoodsViewHolder.getHolder.
     */
    private void refreshGoodsLay(FrameLayout layout, MerchantGoods merchantGoods) {
        layout.setVisibility(View.VISIBLE);
        if (layout.getChildCount() == 0) {
            View goods = inflater.inflate(R.layout.item_storelist_goods, layout, false);
            new GoodsViewHolder(goods);
            layout.addView(goods);
        }
        View goodsView = layout.getChildAt(0);
        GoodsViewHolder goodsViewHolder = GoodsViewHolder.getHolder(goodsView);
        refreshGoodsItem(goodsViewHolder, merchantGoods);

    }

    /**
     * Adds up the counts of every item in the shared ShopCartCache list; a null list or a total of
     * 0 hides the badge.
     */
    public void refreshStoreMark(StoreHolder holder, StoreMerchant storeInformation) {
        List<ShopCartGoods> goodsList = ShopCartCache.getInstance().getList();
        long count = 0;
        if (goodsList != null) {
            for (ShopCartGoods goods : goodsList) {
                count += goods.getCount();
            }
        }
        if (count == 0) {
            holder.storeMark.setVisibility(View.GONE);
        }else {
            holder.storeMark.setText(String.valueOf(count));
            holder.storeMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to getGoodsInfoResponses when getMerchantGoodsInfos is null or empty; the result
     * may still be null.
     */
    private List<ShopCartGoods> getShownGoods(StoreMerchant storeInformation) {
        List<ShopCartGoods> storeGoods = storeInformation.getMerchantGoodsInfos();
        if (storeGoods == null || storeGoods.isEmpty()) {
            storeGoods = storeInformation.getGoodsInfoResponses();
        }
        return storeGoods;
    }

    public void onItemClick(View itemView, StoreMerchant storeInformation, StoreHolder holder, int position) {
        switch (itemView.getId()) {
            // The tag is set by refreshActivityLinear, so a null tag means this row has not been
            // bound yet.
            case R.id.act_open:
                if (itemView.getTag(R.id.act) != null) {
                    ArrayList<CarouseData> carouseData = (ArrayList<CarouseData>) itemView.getTag(R.id.act);
                    storeActListPopModel.showPop(carouseData, holder.txtSendTime);
                }
                break;
            // Each goods slot opens the goods at its own index. A slot is visible only when the
            // list has that index.
            case R.id.goods_lay_01:
                MerchantGoods goods = getShownGoods(storeInformation).get(0);

                Intent intent = new Intent(context, GoodsInfoActivity.class);
                intent.putExtra("goods", goods);
                intent.putExtra("store", storeInformation);
                context.startActivity(intent);
                break;
            case R.id.goods_lay_02:
                MerchantGoods goods1 = getShownGoods(storeInformation).get(1);
                Intent intent2 = new Intent(context, GoodsInfoActivity.class);
                intent2.putExtra("goods", goods1);
                intent2.putExtra("store", storeInformation);
                context.startActivity(intent2);
                break;
            case R.id.goods_lay_03:
                MerchantGoods goods2 = getShownGoods(storeInformation).get(2);

                Intent intent3 = new Intent(context, GoodsInfoActivity.class);
                intent3.putExtra("goods", goods2);
                intent3.putExtra("store", storeInformation);
                context.startActivity(intent3);
                break;
            // Any other view id, such as the row itself, opens the single-store screen for this
            // merchant.
            default:
                Intent intent4 = new Intent(context, SingleStoreAct.class);
                intent4.putExtra("store", storeInformation);
                context.startActivity(intent4);
                break;
        }
    }

    /**
     * Only one of goodsIcon and icon is expected to be non-null; that choice sets the mode flag
     * passed on to both tag methods.
     */
    public void refreshGoodsItem(GoodsViewHolder holder, MerchantGoods merchantGoods) {
        // 1 when the item is shown with the shop cart icon, 0 otherwise
        int isShopCarIcon = 0;
        if (holder.goodsIcon != null) {
            holder.goodsIcon.setImageURI(Uri.parse(StringUtil.getNotEmpty(merchantGoods.getSgiIcon())));
            MoneyTextUtil.setText(merchantGoods.getUnitPrice(), holder.showPrice);
        } else if (holder.icon != null) {
            holder.icon.setInfoGoods(merchantGoods);
            holder.icon.setTag(R.id.img_url, StringUtil.getNotEmpty(merchantGoods.getSgiIcon()));
            holder.showPrice.setText(MoneyTextUtil.getMoneyText(merchantGoods.getUnitPrice(), 12, 16));
            isShopCarIcon = 1;
        }
        holder.name.setText(StringUtil.getNotEmpty(merchantGoods.getSgiName()));

        refreshGoodsLeft(holder, merchantGoods, isShopCarIcon);
        refreshGoodsRight(holder, merchantGoods, isShopCarIcon);
    }

    /**
     * In cart-icon mode with a leftLayout, type 4 goods get the buy-gift block and type 8 goods
     * get the full-cut block. Both return early and hide leftTag. In every other case leftLayout
     * is hidden and the plain tag is used.
     */
    public void refreshGoodsLeft(GoodsViewHolder holder, MerchantGoods merchantGoods, int isShopCarIcon) {
        int resources = 0;
        if(holder.leftLayout != null){
            if (merchantGoods.getType() == 4 && isShopCarIcon == 1) {
                refreshBuyActLayout(holder.leftLayout, holder.leftTag, merchantGoods, getBuyActHint(merchantGoods), isShopCarIcon);
                return;
            }else if(merchantGoods.getType() == 8 && isShopCarIcon == 1){
                refreshFullCutLayout(holder.leftLayout, holder.leftTag, merchantGoods, getFullCutActHint(merchantGoods), isShopCarIcon);
                return;
            }else{
                holder.leftLayout.setVisibility(View.GONE);
            }
        }

        // A resource of 0 means this goods type has no left tag.
        resources = merchantGoods.priceTagResources(0, isShopCarIcon);
        if (resources != 0){
            holder.leftTag.setVisibility(View.VISIBLE);
            holder.leftTag.setTextColor(Color.WHITE);
            holder.leftTag.setBackgroundResource(resources);
            // Cart-mode type 1 shows the unit price, type 4 shows the buy-gift hint, and other
            // types show the background with no text.
            if(isShopCarIcon == 1 && merchantGoods.getType() == 1){
                holder.leftTag.setText(MoneyTextUtil.getText(merchantGoods.getUnitPrice()));
            }else if (merchantGoods.getType() == 4){
                holder.leftTag.setText(getBuyActHint(merchantGoods));
            }else{
                holder.leftTag.setText("");
            }
        } else holder.leftTag.setVisibility(View.GONE);
    }

    /**
     * The same FrameLayout can hold the buy-gift or the full-cut block. A missing goods_full_act
     * id means another block, or nothing, is there, so the children are replaced.
     */
    public void refreshFullCutLayout(FrameLayout buyAct, View defaultView, MerchantGoods merchantGoods
            , String fullCutHint, int isShopCarIcon){
        if(defaultView != null){
            defaultView.setVisibility(View.GONE);
        }
        if(buyAct != null){
            // split always returns at least one element, even for an empty hint, so s[0] is safe.
            // A second line such as "最高可减3元" shows in cut_hint.
            String[] s = fullCutHint.split("\n");
            if(buyAct.getChildCount() == 0 || buyAct.findViewById(R.id.goods_full_act) == null){
                View buyActView = inflater.inflate(R.layout.igoods_left_fullcut_act, buyAct, false);
                buyAct.removeAllViews();
                buyAct.addView(buyActView);
            }

            TextView fullHint = buyAct.findViewById(R.id.full_hint);
            TextView cutHint = buyAct.findViewById(R.id.cut_hint);
            fullHint.setText(s[0]);
            if(s.length > 1){
                cutHint.setText(s[1]);
                cutHint.setVisibility(View.VISIBLE);
            }else{
                cutHint.setVisibility(View.GONE);
            }
            buyAct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors refreshFullCutLayout, but uses the buy-gift layout, checks for goods_buy_act and
     * styles the second line.
     */
    public void refreshBuyActLayout(FrameLayout buyAct, View defaultView, MerchantGoods merchantGoods, String buyActHint, int isShopCarIcon){
        if(defaultView != null){
            defaultView.setVisibility(View.GONE);
        }
        if(buyAct != null){
            String[] s = buyActHint.split("\n");
            if(buyAct.getChildCount() == 0 || buyAct.findViewById(R.id.goods_buy_act) == null){
                View buyActView = inflater.inflate(R.layout.igoods_left_buyact, buyAct, false);
                buyAct.removeAllViews();
                buyAct.addView(buyActView);
            }
            
            TextView buyHint = buyAct.findViewById(R.id.buy_hint);
            TextView sendHint = buyAct.findViewById(R.id.send_hint);
            buyHint.setText(s[0]);
            if(s.length > 1){
                // Colours and bolds from index 4 up to the last character. For "已享赠品2次", the
                // four-character prefix and the trailing "次" stay plain and only "2" is
                // highlighted. This relies on the line built by getBuyActHint.
                SpannableString spannableString = new SpannableString(s[1]);
                spannableString.setSpan(new ForegroundColorSpan(0xFFD37CFB), 4, s[1].length() -1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, s[1].length() -1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sendHint.setText(spannableString);
                sendHint.setVisibility(View.VISIBLE);
            }else{
                sendHint.setVisibility(View.GONE);
            }
            buyAct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A resource of 0 hides the right tag. Otherwise the text depends on the mode and type.
     */
    private void refreshGoodsRight(GoodsViewHolder holder, MerchantGoods merchantGoods, int isShopCarIcon) {
        int resources = merchantGoods.priceTagResources(1, isShopCarIcon);
        if (resources != 0) {
            holder.rightTag.setTextColor(Color.WHITE);
            holder.rightTag.setVisibility(View.VISIBLE);
            holder.rightTag.setBackgroundResource(resources);
            // Type 2 goods outside cart mode with a nonzero regular price show special price ÷
            // price × 10 followed by 折; the zero check keeps the price from being a divisor.
            // Cart-mode type 7 shows the nth-item discount text.
            if(isShopCarIcon == 1 || merchantGoods.getType() != 2 || merchantGoods.getSmgPrice() == 0){
                if(isShopCarIcon == 1 && merchantGoods.getType() == 7){
                    holder.rightTag.setText(getFullDiscountHint(merchantGoods));
                    holder.rightTag.setTextColor(context.getResources().getColor(R.color.c_3c9));
                }else{
                    holder.rightTag.setText("");
                }
            }else{
                holder.rightTag.setText(MoneyTextUtil.getNoZeroText(
                        merchantGoods.getSmgSpecials()/merchantGoods.getSmgPrice() * 10) + "折");
            }
        } else holder.rightTag.setVisibility(View.GONE);
    }

    /**
     * Gives "第" + quantity + "件" + discount + "折", for example quantity 2 with discount 5 gives
     * 第2件5折.
     */
    public static String getFullDiscountHint(MerchantGoods merchantGoods){
        String hint = "第" + merchantGoods.getQuantity() + '件';
        hint += MoneyTextUtil.getNoZeroText(merchantGoods.getDiscount()) + "折";
        return hint;
    }

    /**
     * Returns an empty string when there are no full-reduce tiers. Promotion type 1 uses only the
     * first tier and adds "上不封顶". Other types pick a tier by the item count and, when there is
     * more than one tier, add a second line with the largest cut.
     */
    public static String getFullCutActHint(MerchantGoods merchantGoods){
        StringBuilder stringBuilder = new StringBuilder();
        if(merchantGoods.getStorePromotionInput() == null
                || merchantGoods.getStorePromotionInput().getFullReduce() == null
                || merchantGoods.getStorePromotionInput().getFullReduce().isEmpty()){
            return stringBuilder.toString();
        }

        StorePromotionInput promotionInput = merchantGoods.getStorePromotionInput();
        ArrayList<StoreFullReduce> fullReduce = promotionInput.getFullReduce();
        StoreFullReduce storeFullReduce = fullReduce.get(0);

        // Only cart goods carry a count. For plain goods the count stays 0, which matches the
        // first sorted tier.
        int count = 0;
        if(merchantGoods instanceof ShopCartGoods){
            count = ((ShopCartGoods) merchantGoods).getCount();
        }

        if(promotionInput.getType() != 1){
            ArrayList<StoreFullReduce> sortedFullReduce = promotionInput.getFullReduce();
            // Sorts the list returned by getFullReduce with StoreFullReduce's natural order. The
            // last element after sorting supplies the "最高可减" amount.
            Collections.sort(sortedFullReduce);
            boolean hasHint = false;
            for (int i = 0; i < sortedFullReduce.size(); i++) {
                StoreFullReduce storeFReduce = sortedFullReduce.get(i);
                // Takes the first tier whose threshold is at least the count, or else the last
                // tier. If tiers are ascending with full 2 and 5 and count is 3, the 2 tier fails
                // and the 5 tier gives 满5件减… .
                if(count <= storeFReduce.getFull() || i == sortedFullReduce.size() - 1){
                    stringBuilder.append("满").append(MoneyTextUtil.getNoZeroText(storeFReduce.getFull())).append("件减")
                            .append(MoneyTextUtil.getNoZeroText(storeFReduce.getReduce())).append("元");
                    // A single tier has no separate maximum, so the second line is skipped.
                    if(sortedFullReduce.size() == 1){
                        hasHint = true;
                    }
                    break;
                }
            }
            if(!hasHint){
                stringBuilder.append("\n");
                stringBuilder.append("最高可减");
                stringBuilder.append(MoneyTextUtil.getNoZeroText(sortedFullReduce.get(sortedFullReduce.size() - 1).getReduce()));
                stringBuilder.append("元");
            }
        }else{
            stringBuilder.append("满");
            stringBuilder.append(MoneyTextUtil.getNoZeroText(storeFullReduce.getFull()));
            stringBuilder.append("件减");
            stringBuilder.append(MoneyTextUtil.getNoZeroText(storeFullReduce.getReduce()));
            stringBuilder.append("元");
            stringBuilder.append("\n");
            stringBuilder.append("上不封顶");
        }

        return stringBuilder.toString();
    }

    /**
     * With hasBuyNumber false, or for goods that are not in the cart, buyNumber stays 0. Then 0 %
     * quantity is 0, so only the plain "买N…" label is produced and there is no "已享" line.
     */
    public static String getBuyActHint(MerchantGoods merchantGoods, boolean hasBuyNumber){
        StringBuilder hint = new StringBuilder();
        // Non-buy-gift goods, or goods without sub-goods, get the generic 买赠 label.
        if(merchantGoods.getType() != 4 ||
                merchantGoods.getGoodsInfoResponses() == null){
            return "买赠";
        }
        int buyNumber = 0;
        if(hasBuyNumber && merchantGoods instanceof ShopCartGoods){
            buyNumber = ((ShopCartGoods) merchantGoods).getCount();
        }
        // Takes the first type 5 sub-goods as the required purchase and the first type 6 as the
        // gift; later duplicates of either type are ignored.
        MerchantGoods mustGoods = null,freeGoods = null;
        for (int i = 0; i < merchantGoods.getGoodsInfoResponses().size(); i++) {
            if(merchantGoods.getGoodsInfoResponses().get(i).getType() == 5 && mustGoods == null){
                mustGoods = merchantGoods.getGoodsInfoResponses().get(i);
            }else if(merchantGoods.getGoodsInfoResponses().get(i).getType() == 6 && freeGoods == null){
                freeGoods = merchantGoods.getGoodsInfoResponses().get(i);
            }
        }
        // Returns an empty string when either part is missing or has a zero quantity; this also
        // keeps the modulo and division below away from zero.
        if(mustGoods == null || freeGoods == null ||
                mustGoods.getQuantity() == 0 || freeGoods.getQuantity() == 0){
            return "";
        }
        boolean isSameGod = mustGoods.getSgiid() == freeGoods.getSgiid();

        // Required quantity 3 with 4 bought: 4 % 3 = 1, giving 再买2件赠品更多. With 6 bought the
        // remainder is 0, so it gives 买3 followed by 赠<gift quantity>同款 for the same product, or
        // 件送赠品 otherwise.
        if(buyNumber  % mustGoods.getQuantity() != 0){
            hint.append("再买");
            hint.append(MoneyTextUtil.getNoZeroText(mustGoods.getQuantity() - buyNumber % mustGoods.getQuantity()));
            hint.append("件");
            hint.append(buyNumber < mustGoods.getQuantity() ? "送赠品":"赠品更多");
        }else{
            hint.append("买");
            hint.append(MoneyTextUtil.getNoZeroText(mustGoods.getQuantity()));
            if(isSameGod){
                hint.append("赠");
                hint.append(MoneyTextUtil.getNoZeroText(freeGoods.getQuantity()));
                hint.append("同款");
            }else {
                hint.append("件送赠品");
            }
        }
        // True once at least one full required set is in the cart; the small margin lets a count
        // equal to the quantity pass. The line counts completed sets, so 6 bought with quantity 3
        // gives 已享赠品2次.
        if(buyNumber >= mustGoods.getQuantity() - 0.0001){
            hint.append("\n");
            hint.append("已享赠品");
            hint.append(MoneyTextUtil.getNoZeroText(buyNumber/mustGoods.getQuantity() ));
            hint.append("次");
        }

        return hint.toString();
    }

    /**
     * Counts the cart quantity by default.
     */
    public static String getBuyActHint(MerchantGoods merchantGoods){
        return getBuyActHint(merchantGoods, true);
    }
}
