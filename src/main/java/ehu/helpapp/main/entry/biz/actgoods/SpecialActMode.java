/*
 * Prices and labels a flash-sale or purchase-limited item in the cart, working on the single
 * MerchantGoods held by BaseShopAct. Up to restrictCount units get the special price from
 * getSmgSpecials and any units beyond that get getSmgPrice, unless isUnlimitedCount makes every
 * unit special. getUnitPrice, getTotalPrice, popSpaceHint and showOriginalPrice all read the same
 * count and restrictCount, so they all shift together when the count changes. Goods types 1 and 2
 * choose different tag resources.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;

import java.util.ArrayList;

/**
 * desc:秒杀/限购的商品
 */
public class SpecialActMode extends BaseShopAct implements ShopActMode {

    public SpecialActMode(MerchantGoods goods) {
        super(goods);
    }

    @Override
    public double getUnitPrice() {
        // Once the count passes the limit, the unit price becomes the normal price even though the
        // total still mixes both. For example, with restrictCount 2 and count 3 this returns
        // getSmgPrice.
        if (goods.isUnlimitedCount() || (goods.getRestrictCount() > 0 && goods.getCount() <= goods.getRestrictCount())) {
            return goods.getSmgSpecials();
        } else {
            return goods.getSmgPrice();
        }
    }

    @Override
    public double getTotalPrice() {
        //无限购,大于限购
        if (goods.isUnlimitedCount()) {
            return goods.getSmgSpecials() * goods.getCount();
        } else {
            // Example with special 5, normal 8 and restrictCount 2: a count of 5 gives sub 3, so
            // 5*2 + 3*8 = 34. A count of 2 gives sub 0, so 5*2 = 10. When restrictCount is 0 the
            // quota is used up and sub equals count, so every unit is charged at the normal price.
            double sub = goods.getCount() - goods.getRestrictCount();
            if (sub <= 0) {
                return goods.getSmgSpecials() * goods.getCount();
            } else {
                return goods.getSmgSpecials() * goods.getRestrictCount() + sub * goods.getSmgPrice();
            }
        }

    }

    @Override
    public ArrayList<ShopCartGoods> splitSpaceGoods() {
        // No splitting is done: the list holds just the wrapped goods.
        ArrayList<ShopCartGoods> cartGoodsList = new ArrayList<>();
        cartGoodsList.add(goods);
        return cartGoodsList;
    }

    @Override
    public String popSpaceHint() {
        // The checks run in order: unlimited, then quota used up, then count over the limit.
        // Within the limit the result is null, meaning no hint. On the over-limit branch min
        // always yields restrictCount, and type 1 says 特价 while any other type says 折扣.
        if (goods.isUnlimitedCount()) {
            return "无限量享受特价";
        } else if (goods.getRestrictCount() <= 0) {
            return "今日优惠已用完";
        } else if (goods.getCount() > goods.getRestrictCount()) {
            return "仅前" + MoneyTextUtil.getNoZeroText(Math.min(goods.getRestrictCount(), goods.getCount())) + "件享受" + (goods.getType() == 1 ? "特价" : "折扣");
        } else {
            return null;
        }
    }

    @Override
    public String detailsName() {
        return goods.getSgiName();
    }

    @Override
    public boolean showOriginalPrice(boolean isSelected) {

        if (isSelected) {
            return true;
        } else {
            //限购且购买量不超过限购数量时为特价，展示原价
            if (goods.getType() == 1 && !goods.isUnlimitedCount() && goods.getCount() <= goods.getRestrictCount()) {
                return true;
            } else {
                return isSelected;
            }
        }
    }

    @Override
    public int getGoodsTagRes(int type, int index) {
        // Returns a drawable or color resource id chosen by goods type, then by the requested tag
        // type and index. Tag type -1 yields a color and -2 yields a drawable. Any unmatched
        // combination returns 0, including goods type 2 with tag type 0.
        switch (goods.getType()) {
            case 1:
                switch (type) {
                    case 1:
                        if (index == 0) {
                            return R.drawable.tjxg;
                        }
                        break;
                    case 0:
                        if (index == 1) {
                            return R.drawable.tejiabiaoqian;
                        }
                        break;
                    case -1:
                        return R.color.money_red;
                    case -2:
                        return R.drawable.sdfrac_red;
                }
                break;
            case 2:
                switch (type) {
                    case 1:
                        if (index == 0 || index == 2) {
                            return R.drawable.sgc_pink_yellow;
                        }
                        break;
                    case -1:
                        return R.color.c_e58;
                    case -2:
                        return R.drawable.sdfrac_pgy;
                }
                break;
        }
        return 0;
    }

    @Override
    public boolean isSpecialCount() {
        // True when quota remains or the goods are unlimited.
        return goods.getRestrictCount() > 0 || goods.isUnlimitedCount();
    }

    @Override
    public ArrayList<GoodsTips> getTips(MerchantGoods merchantGoods) {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean isSameActType(int type) {
        // Types 1 and 2 both count as this activity. Every other type returns false.
        switch (type) {
            case 1:  //秒杀
            case 2://限购
                return true;
        }
        return false;
    }

}
