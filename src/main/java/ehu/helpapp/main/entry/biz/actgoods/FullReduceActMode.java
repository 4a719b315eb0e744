/*
 * Prices a buy-N-save-M promotion from the goods' StorePromotionInput. Type 1 repeats the first
 * tier's reduction for every full multiple of its threshold. Type 2 sorts the tiers and applies,
 * once, the highest tier the count reaches. getStoreFullReduce picks the tier and getReducePrice
 * turns it into money; the total price, hint and special-count checks all build on that pair. The
 * tier lists are sorted in place on the shared promotion object.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreFullReduce;
import ehu.helpapp.main.entry.biz.StorePromotionInput;
import ehu.helpapp.utils.MoneyTextUtil;

import java.util.ArrayList;
import java.util.Collections;

public class FullReduceActMode extends BaseShopAct implements ShopActMode {

    public FullReduceActMode(MerchantGoods goods) {
        super(goods);
    }

    @Override
    public double getUnitPrice() {
        // Returns 0 when no tiers exist. Otherwise it returns the list price minus the reduction
        // gained by the unit that completed a threshold.
        if (goods.getStorePromotionInput() == null || goods.getStorePromotionInput().getFullReduce() == null || goods.getStorePromotionInput().getFullReduce().isEmpty()) {
            return 0;
        } else {
            double reduce = 0;
            StorePromotionInput storePromotionInput = goods.getStorePromotionInput();
            ArrayList<StoreFullReduce> fullReduceList = storePromotionInput.getFullReduce();
            StoreFullReduce singleReduce = fullReduceList.get(0);
            switch (storePromotionInput.getType()) {
                case 1:
                    // For type 1, the reduction lands only on counts that are positive exact
                    // multiples of the first tier's threshold.
                    if (goods.getCount() > 0 && goods.getCount() % singleReduce.getFull() == 0) {
                        reduce = singleReduce.getReduce();
                    }
                    break;
                case 2:
                    ArrayList<StoreFullReduce> ladderFullReduces = storePromotionInput.getFullReduce();
                    Collections.sort(ladderFullReduces);
                    for (int i = 0; i < ladderFullReduces.size(); i++) {
                        StoreFullReduce fullReduce = ladderFullReduces.get(i);
                        // For type 2, only an exact tier hit reduces the price, by that tier's
                        // gain over the tier before it. Example: tiers (full 2, reduce 3) and
                        // (full 4, reduce 8) with count 4 give 8 − 3 = 5; count 3 gives 0.
                        if (goods.getCount() == fullReduce.getFull()) {
                            if (i == 0) {
                                reduce = fullReduce.getReduce();
                            } else {
                                reduce = fullReduce.getReduce() - ladderFullReduces.get(i - 1).getReduce();

                            }
                            break;
                        }
                    }
                    break;
            }
            // Unknown promotion types leave reduce at 0, so the list price is returned.
            return goods.getSmgPrice() - reduce;
        }
    }

    @Override
    public double getTotalPrice() {
        // Example: price 10, count 7 and a type 1 tier with full 3 and reduce 5 give 70 − 10 = 60.
        return goods.getSmgPrice() * goods.getCount() - getReducePrice();
    }

    /**
     * Returns null when there are no tiers. Type 1 and unknown types return the first tier
     * whatever the count. Type 2 returns the last sorted tier whose threshold the count reaches,
     * or null when the count is below the first tier.
     */
    public StoreFullReduce getStoreFullReduce() {
        if (goods.getStorePromotionInput() == null || goods.getStorePromotionInput().getFullReduce() == null || goods.getStorePromotionInput().getFullReduce().isEmpty()) {
            return null;
        } else {
            StoreFullReduce storeReduce = null;
            StorePromotionInput storePromotionInput = goods.getStorePromotionInput();
            ArrayList<StoreFullReduce> fullReduceList = storePromotionInput.getFullReduce();
            StoreFullReduce singleReduce = fullReduceList.get(0);
            switch (storePromotionInput.getType()) {
                case 1:
                    storeReduce = singleReduce;
                    break;
                case 2:
                    ArrayList<StoreFullReduce> ladderFullReduces = storePromotionInput.getFullReduce();
                    Collections.sort(ladderFullReduces);
                    for (int i = 0; i < ladderFullReduces.size(); i++) {
                        StoreFullReduce fullReduce = ladderFullReduces.get(i);
                        // The 0.0001 margin absorbs floating error in the threshold comparison.
                        // The loop stops at the first tier not reached, which treats the sorted
                        // list as ascending thresholds.
                        if (goods.getCount() + 0.0001 >= fullReduce.getFull()) {
                            storeReduce = fullReduce;

                        } else {

                            break;
                        }
                    }
                    break;
                default:
                    storeReduce = singleReduce;
                    break;
            }
            return storeReduce;
        }
    }

    /**
     * Type 1 has no cap: count 7 with full 3 and reduce 5 gives floor(7/3) × 5 = 10, and count 2
     * gives 0. Type 2 gives the chosen tier's reduction once. Any other type gives 0 even though a
     * tier was found.
     */
    public double getReducePrice() {
        StoreFullReduce storeFullReduce = getStoreFullReduce();
        if (storeFullReduce == null) {
            return 0;
        }

        double reduce = 0;
        switch (goods.getStorePromotionInput().getType()) {
            case 1:
                if (goods.getCount() + 0.0001 < storeFullReduce.getFull()) {
                    return 0;
                }
                reduce= Math.floor(goods.getCount() / storeFullReduce.getFull()) * storeFullReduce.getReduce();
                break;
            case 2:
                reduce = storeFullReduce.getReduce();
                break;
        }
        return reduce;
    }

    @Override
    public ArrayList<ShopCartGoods> splitSpaceGoods() {
        ArrayList<ShopCartGoods> splitGoods = new ArrayList<>();
        splitGoods.add(goods);

        return splitGoods;
    }

    @Override
    public String popSpaceHint() {
        StoreFullReduce singleReduce = getStoreFullReduce();
        if (singleReduce == null) {
            return null;
        }
        // Type 1 shows its rule as soon as tiers exist, whether or not the count reaches it. Type
        // 2 shows text only once a reduction above the tolerance applies.
        if (goods.getStorePromotionInput().getType() == 1) {
            return "每满" + MoneyTextUtil.getNoZeroText(singleReduce.getFull()) + "件减" + MoneyTextUtil.getNoZeroText(singleReduce.getReduce()) + "元";
        }
        if (getReducePrice() > 0.0001) {
            return "已满" + MoneyTextUtil.getNoZeroText(singleReduce.getFull()) + "件减" + MoneyTextUtil.getNoZeroText(getReducePrice()) + "元";

        }
        return null;
    }


    @Override
    public CharSequence detailsName() {
        return goods.getSgiName();
    }

    @Override
    public ArrayList<GoodsTips> getTips(MerchantGoods merchantGoods) {
        // Yields at most one tip, and an empty list when no tiers exist.
        ArrayList<GoodsTips> tips = new ArrayList<>(1);
        if (goods.getStorePromotionInput() != null && goods.getStorePromotionInput().getFullReduce() != null && !goods.getStorePromotionInput().getFullReduce().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            StoreFullReduce singleReduce = null;
            StorePromotionInput storePromotionInput = goods.getStorePromotionInput();
            ArrayList<StoreFullReduce> fullReduceList = storePromotionInput.getFullReduce();
            singleReduce = fullReduceList.get(0);
            // Type 1 text states the single rule and that it has no cap; every other type lists
            // all tiers in sorted order.
            if (storePromotionInput.getType() == 1) {
                stringBuilder.append("满");
                stringBuilder.append(MoneyTextUtil.getNoZeroText(singleReduce.getFull()));
                stringBuilder.append("件减");
                stringBuilder.append(MoneyTextUtil.getNoZeroText(singleReduce.getReduce()));
                stringBuilder.append("元");
                stringBuilder.append(",");
                stringBuilder.append("上不封顶");
            } else {
                ArrayList<StoreFullReduce> ladderFullReduces = storePromotionInput.getFullReduce();
                Collections.sort(ladderFullReduces);
                for (int i = 0; i < ladderFullReduces.size(); i++) {
                    StoreFullReduce fullReduce = ladderFullReduces.get(i);
                    stringBuilder.append("满");
                    stringBuilder.append(MoneyTextUtil.getNoZeroText(fullReduce.getFull()));
                    stringBuilder.append("件减");
                    stringBuilder.append(MoneyTextUtil.getNoZeroText(fullReduce.getReduce()));
                    stringBuilder.append("元");
                    stringBuilder.append(",");
                }
                // Drops the trailing comma left after the last tier.
                if (stringBuilder.length() >= 1) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
            }

            GoodsTips goodsSaleTips = new GoodsTips(R.drawable.mailiangjian, 0xffff5c2a, stringBuilder.toString());
            tips.add(goodsSaleTips);
        }
        return tips;
    }

    @Override
    public boolean showOriginalPrice(boolean isSpecialCount) {
        // The original price is shown only when the caller flags a special count and a reduction
        // above the tolerance applies.
        if (isSpecialCount) {
            return getReducePrice() > 0.0001;
        }
        return false;
    }

    @Override
    public boolean isSpecialCount() {

        return getReducePrice() > 0.0001;
    }

    @Override
    public int getGoodsTagRes(int showVipIcon, int sdesProperty) {
        // -2 always gets the tag. With 0, only sdesProperty 1 gets it; with 1, only sdesProperty
        // 2. -1 returns a colour resource id instead of a drawable.
        if (showVipIcon == 0 && sdesProperty == 1) {
            return R.drawable.sdfrac_c_f52;
        } else if (showVipIcon == 1 && sdesProperty == 2) {
            return R.drawable.sdfrac_c_f52;
        } else if (showVipIcon == -1) {
            return R.color.c_f52;
        } else if (showVipIcon == -2) {
            return R.drawable.sdfrac_c_f52;
        }
        return 0;
    }

    @Override
    public boolean isSameActType(int actTypeCol) {
        return actTypeCol == 8;
    }
}
