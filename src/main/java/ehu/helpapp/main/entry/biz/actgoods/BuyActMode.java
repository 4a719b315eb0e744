/*
 * Prices and labels a buy-and-get-free promotion for one cart goods. The bought entry (type 5) and
 * the gifted entry (type 6) are found in the goods' sub-goods list, or in its single order-details
 * response when that list is empty. The gift count earned is the number of whole bought batches in
 * the cart count times the gift quantity. That count drives the split list, the hint text and
 * isSpecialCount. Unit and total prices are plain list price with no reduction.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import android.text.SpannableString;
import android.text.TextUtils;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.ShopGoodsInfo;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;

public class BuyActMode extends BaseShopAct implements ShopActMode {
    /**
     * Cached display name, built lazily by detailsName. It is transient, so Java serialization of
     * this Serializable mode skips it.
     */
    public transient SpannableString detailedName;

    public BuyActMode(MerchantGoods goods) {
        super(goods);
        getBuyInfoGoods();
        getSendInfoGoods();
    }

    @Override
    public double getUnitPrice() {
        return goods.getSmgPrice();
    }

    @Override
    public double getTotalPrice() {
        return goods.getSmgPrice() * goods.getCount();
    }

    /**
     * The first element is always the cart goods itself. Example: count 5, buy quantity 2 and gift
     * quantity 1 give times 2, so the gift entry's sale count is set to 2 and a cart goods built
     * from it is appended.
     */
    @Override
    public ArrayList<ShopCartGoods> splitSpaceGoods() {
        ArrayList<ShopCartGoods> splitGoods = new ArrayList<>();
        splitGoods.add(goods);
        boolean isAdd = false;
        int times = 0;
        ArrayList<MerchantGoods> list = goods.getGoodsInfoResponses();
        // With fewer than two sub-goods there is no buy-plus-gift pair to compute, so only the
        // order-details response, if any, is appended.
        if (list == null || list.size() < 2) {
            if (goods.getGoodsOrderDetailsResponse() != null) {
                splitGoods.add(goods.getGoodsOrderDetailsResponse());
            }
            return splitGoods;
        }

        // hasBuyGoods guarantees a positive buy quantity before the division runs, because &&
        // short-circuits.
        if (hasBuyGoods() && (goods.getCount() / getBuyInfoGoods().getQuantity() > 0)) {
            isAdd = true;
            times = goods.getCount() / getBuyInfoGoods().getQuantity();
        }
        if (isAdd) {
            if (hasSendGoods()) {
                // Sets the earned count on the shared gift entry first, so the cart goods built
                // from it carries that count.
                getSendInfoGoods().setSmgSaleCount(getSendInfoGoods().getQuantity() * times);
                splitGoods.add(getSendInfoGoods().buildBySelf());
            }
        }
        return splitGoods;
    }

    @Override
    public String popSpaceHint() {
        // A positive send count implies both entries exist, so neither getter returns null here. A
        // matching sgiid means the gift is the same item, so its name is left out of the text.
        if (getBuyActSendCount() > 0) {
            if (getSendInfoGoods().getSgiid() == getBuyInfoGoods().getSgiid()) {
                return "赠" + getBuyActSendCount() + "件同款商品";
            } else {
                return "赠" + getBuyActSendCount() + "件  " + getSendInfoGoods().getSgiName();
            }
        }
        return null;
    }

    @Override
    public SpannableString detailsName() {
        // The bought entry's name wins when one exists. A null or empty cached value is rebuilt on
        // each call.
        if (TextUtils.isEmpty(detailedName)) {
            if (hasBuyGoods()) {
                detailedName = new SpannableString(getBuyInfoGoods().getSgiName());
            }
        }
        if (detailedName == null) {
            detailedName = new SpannableString(StringUtil.getNotEmpty(goods.getSgiName()));
        }
        return detailedName;
    }

    @Override
    public ArrayList<GoodsTips> getTips(MerchantGoods merchantGoods) {
        // A null argument falls back to this mode's own goods.
        ArrayList<String> msgList = getPackageText(merchantGoods == null ? goods : merchantGoods);
        if (msgList.contains("正在参与的买赠活动组合")) {
            //第一个要显示的放到末尾
            msgList.remove("正在参与的买赠活动组合");
            msgList.add("正在参与的买赠活动组合");
        }
        ArrayList<GoodsTips> tips = new ArrayList<>();
        for (int i = 0; i < msgList.size(); i++) {
            // Every tip shares one drawable and one fixed ARGB colour; only the text differs.
            GoodsTips tip = new GoodsTips(R.drawable.hongdong, 0xffd37cfb, msgList.get(i));
            tips.add(tip);
        }
        return tips;
    }

    /**
     * Returns an empty list for goods that are not type 4 and carry no buy-send responses, and for
     * type 4 goods with no sub-goods. For type 4 it builds one string: type 5 entries are joined
     * after the buy wording and type 6 entries after the gift wording, with buy text always first.
     * Example: sub-goods A (type 5, quantity 2) and B (type 6, quantity 1) give "买A2份,赠B1份".
     */
    public ArrayList<String> getPackageText(MerchantGoods merchantGoods) {
        ArrayList<String> msgList = new ArrayList<>();
        // Only a ShopGoodsInfo carries buy-send responses; any other non-type-4 goods gets no
        // text.
        if (merchantGoods.getType() != 4) {
            if (merchantGoods instanceof ShopGoodsInfo) {
                ShopGoodsInfo goods = (ShopGoodsInfo) merchantGoods;
                if (goods.getBuySendResponses() != null && !goods.getBuySendResponses().isEmpty()) {
                    msgList.add("正在参与的买赠活动组合");
                }
            }
            return msgList;
        }
        if (merchantGoods.getGoodsInfoResponses() == null || merchantGoods.getGoodsInfoResponses().isEmpty()) {
            return msgList;
        }
        ArrayList<MerchantGoods> goodsInfoResponses = merchantGoods.getGoodsInfoResponses();
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer2 = new StringBuffer();
        if (goodsInfoResponses != null && !goodsInfoResponses.isEmpty()) {
            boolean isBuy = false;
            boolean isSend = false;
            for (int j = 0; j < goodsInfoResponses.size(); j++) {
                MerchantGoods obj = goodsInfoResponses.get(j);
                if (obj.getType() == 5) {
                    if (!isBuy) {
                        buffer.append("买" + obj.getSgiName() + obj.getQuantity() + "份");
                    } else {
                        buffer.append(",加" + obj.getSgiName() + obj.getQuantity() + "份");
                    }
                    isBuy = true;
                } else if (obj.getType() == 6) {
                    if (!isSend) {
                        buffer2.append(",赠" + obj.getSgiName() + obj.getQuantity() + "份");
                    } else {
                        buffer2.append(",加" + obj.getSgiName() + obj.getQuantity() + "份");
                    }
                    isSend = true;
                }
            }
        }
        msgList.add(buffer.append(buffer2).toString());

        return msgList;
    }

    @Override
    public boolean isSpecialCount() {
        // True when the cart goods is itself a gift entry, or when its count has earned at least
        // one gift.
        return goods.getType() == 6 || getBuyActSendCount() > 0;
    }


    /////////////////////////buy_act start/////////////////////////
    /**
     * 获取买赠活动-购买商品信息(type=5)
     */
    public MerchantGoods getBuyInfoGoods() {
        // Returns the first type 5 entry. When the list is non-empty but holds no type 5 entry,
        // the order-details fallback is not consulted and null is returned.
        ArrayList<MerchantGoods> list = goods.getGoodsInfoResponses();
        if (list != null && !list.isEmpty()) {
            for (MerchantGoods g : list) {
                if (g.getType() == 5) {
                    return g;
                }
            }
        } else {
            if (goods.getGoodsOrderDetailsResponse() != null && goods.getGoodsOrderDetailsResponse().getType() == 5) {
                return goods.getGoodsOrderDetailsResponse();
            }
        }
        return null;
    }

    /**
     * 获取买赠活动-赠送商品(type=6)
     */
    public MerchantGoods getSendInfoGoods() {
        // Same lookup as getBuyInfoGoods, but for type 6, with the same fallback rule.
        ArrayList<MerchantGoods> list = goods.getGoodsInfoResponses();
        if (list != null && !list.isEmpty()) {
            for (MerchantGoods q : list) {
                if (q.getType() == 6) {
                    return q;
                }
            }
        } else {
            if (goods.getGoodsOrderDetailsResponse()!=null&&goods.getGoodsOrderDetailsResponse().getType() == 6) {
                return goods.getGoodsOrderDetailsResponse();
            }
        }
        return null;
    }

    /**
     * A zero or negative quantity counts as no bought entry, which keeps it out of every divisor
     * below.
     */
    public boolean hasBuyGoods() {
        return getBuyInfoGoods() != null && getBuyInfoGoods().getQuantity() > 0;
    }

    public boolean hasSendGoods() {
        return getSendInfoGoods() != null && getSendInfoGoods().getQuantity() > 0;
    }


    /**
     * Integer division drops partial batches. Example: count 7, buy quantity 3 and gift quantity 2
     * give time 2 and a result of 4; count 2 gives 0.
     */
    public int getBuyActSendCount() {
        if (hasSendGoods() && hasBuyGoods()) {
            int time = goods.getCount() / getBuyInfoGoods().getQuantity();
            return getSendInfoGoods().getQuantity() * time;
        }
        return 0;
    }

    public boolean isSendSameGoods() {
        // Both entries must exist with positive quantities before their ids are compared.
        return hasSendGoods() && hasBuyGoods() && getSendInfoGoods().getSgiid() == getBuyInfoGoods().getSgiid();
    }

    /////////////////////////buy_act end/////////////////////////
    @Override
    public int getGoodsTagRes(int showVipIcon, int sdesProperty) {
        // With 0, only sdesProperty 1 gets the tag; with 1, only sdesProperty 2. The -1 case
        // returns a colour resource id, not a drawable, so callers must treat that result
        // differently. A result of 0 means no tag.
        int defaultRes = 0;
        switch (showVipIcon) {
            case -2:
                return R.drawable.sdfrac_purple;
            case 0:
                if (sdesProperty == 1) {
                    return R.drawable.sdfrac_purple;
                }
                return defaultRes;
            case 1:
                if (sdesProperty == 2) {
                    return R.drawable.sdfrac_purple;
                }
                return defaultRes;
            case -1:
                return R.color.purple;
            default:
                return defaultRes;
        }
    }

    @Override
    public boolean isSameActType(int actTypeCol) {
        // Types 4, 5 and 6 all count as this promotion, the same types read from the goods above.
        switch (actTypeCol) {
            case 4:
            case 5:
            case 6:
                return true;
        }
        return false;
    }

    @Override
    public boolean showOriginalPrice(boolean isSpecial) {
        // This promotion never shows an original price, whatever the argument.
        return false;
    }
}
