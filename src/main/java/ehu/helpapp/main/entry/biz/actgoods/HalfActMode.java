/*
 * Prices a second-unit-half-price promotion: of every two units in the cart, one is charged at
 * half the list price. getSmgSpecials caches the half price on the goods. Whether the count is odd
 * or even decides the unit price and whether the original price is shown.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;

import java.util.ArrayList;

public class HalfActMode extends BaseShopAct implements ShopActMode {


    public HalfActMode(MerchantGoods goods) {
        super(goods);
    }

    @Override
    public double getUnitPrice() {
        // Even positive counts report the half price; other counts report the list price.
        if (goods.getCount() == 0 || goods.getCount() % 2 == 1) {
            return goods.getSmgPrice();
        } else {
            return getSmgSpecials();
        }
    }

    @Override
    public double getTotalPrice() {
        // Integer division floors the number of half-price units. Example: price 10 and count 5
        // give preferCount 2, so the total is 5×2 + 3×10 = 40.
        double preferCount = goods.getCount() / 2;
        return getSmgSpecials() * preferCount + (goods.getCount() - preferCount) * goods.getSmgPrice();
    }

    @Override
    public ArrayList<ShopCartGoods> splitSpaceGoods() {

        ArrayList<ShopCartGoods> list = new ArrayList<>();
        list.add(goods);
        return list;
    }

    @Override
    public String popSpaceHint() {
        // Example: count 5 reports 2 half-price units.
        if (goods.getCount() > 1) {
            return "含" + MoneyTextUtil.getNoZeroText(goods.getCount() / 2) + "份半价商品";
        }
        return null;
    }

    @Override
    public String detailsName() {
        return goods.getSgiName();
    }

    @Override
    public boolean showOriginalPrice(boolean isSpecialCount) {
        if (goods.getCount() < 2) {
            return false;
        }
        if (goods.getCount() % 2 == 0) {
            return true;
        } else {
            if (isSpecialCount)
                return true;
            return false;
        }
    }

    @Override
    public boolean isSpecialCount() {
        return goods.getCount() > 1;
    }

    /**
     * A stored special price of 0 is treated as unset and replaced by half the list price, written
     * back onto the goods.
     */
    private double getSmgSpecials() {
        if (goods.getSmgSpecials() == 0) {
            goods.setSmgSpecials(goods.getSmgPrice() * 0.5);
        }
        return goods.getSmgSpecials();
    }

    @Override
    public int getGoodsTagRes(int showVipIcon, int sdesProperty) {
        switch (showVipIcon) {
            case -2:
                return R.drawable.sdfrac_orange;
            case 1:
                if (sdesProperty == 0) {
                    return R.drawable.drjbj_0dpi;
                } else if (sdesProperty == 1) {
                    return R.drawable.drjbj;
                }
                return 0;
            case -1:
                return R.color.orange;
            default:
                return 0;
        }
    }

    @Override
    public ArrayList<GoodsTips> getTips(MerchantGoods merchantGoods) {
        return null;
    }

    @Override
    public boolean isSameActType(int actTypeCol) {
        return actTypeCol == 3;
    }
}
