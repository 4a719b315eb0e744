/*
 * Prices a promotion in which one unit of every quantity-sized batch of the cart goods is sold at
 * a discounted price. The discount is a factor in tenths applied to the list price.
 * goods.getQuantity is the batch size, and a batch size of zero turns the discount off in every
 * method.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.utils.MoneyTextUtil;

import java.util.ArrayList;

public class FullDiscountActMode extends BaseShopAct implements ShopActMode {


    public FullDiscountActMode(MerchantGoods goods) {
        super(goods);
    }

    @Override
    public double getUnitPrice() {
        // The discounted price is reported only when count is a positive exact multiple of
        // quantity.
        if (goods.getCount() == 0 || goods.getQuantity() == 0 || goods.getCount() % goods.getQuantity() != 0) {
            return goods.getSmgPrice();
        } else {
            return getSmgSpecials();
        }
    }

    @Override
    public double getTotalPrice() {
        if (goods.getQuantity() == 0) {
            return goods.getCount() * goods.getSmgPrice();
        }
        // Integer division floors the batch count. Example: price 10, discount 8, quantity 2 and
        // count 5 give a special price of 8 and preferCount 2, so the total is 8×2 + 3×10 = 46.
        double preferCount = goods.getCount() / goods.getQuantity();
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
        // Example: count 5 with quantity 2 reports 2 discounted units.
        if (goods.getCount() >= goods.getQuantity() && goods.getQuantity() != 0) {
            return "含" + MoneyTextUtil.getNoZeroText(goods.getCount() / goods.getQuantity()) + "件" + MoneyTextUtil.getNoZeroText(goods.getDiscount()) + "折商品";
        }
        return null;
    }

    @Override
    public String detailsName() {
        return goods.getSgiName();
    }

    @Override
    public boolean showOriginalPrice(boolean isSpecialCount) {
        // Below one batch, or with no batch size, nothing is discounted. An exact multiple always
        // shows the original price; otherwise the caller's flag decides.
        if (goods.getCount() < goods.getQuantity() || goods.getQuantity() == 0) {
            return false;
        }
        if (goods.getCount() % goods.getQuantity() == 0) {
            return true;
        } else {
            if (isSpecialCount)
                return true;
            return false;
        }
    }

    @Override
    public boolean isSpecialCount() {
        return goods.getCount() >= goods.getQuantity() && goods.getQuantity() != 0;
    }

    /**
     * A stored special price of 0 means it has not been computed yet. The value is written back
     * onto the goods so later calls reuse it. Example: price 10 and discount 8 give 8.0.
     */
    private double getSmgSpecials() {
        if (goods.getSmgSpecials() == 0) {
            double smgSpecialPrice = goods.getSmgPrice() * (goods.getDiscount() / 10.0);
            goods.setSmgSpecials(smgSpecialPrice);
        }
        return goods.getSmgSpecials();
    }

    @Override
    public int getGoodsTagRes(int showVipIcon, int sdesProperty) {
        switch (showVipIcon) {
            case -2:
                return R.drawable.sdfrac_c_3c9;
            case 1:
                if (sdesProperty == 1) {
                    return R.drawable.sdfrac_c_3c9;
                }
                return 0;
            case -1:
                return R.color.c_3c9;
            default:
                return 0;
        }
    }

    @Override
    public ArrayList<GoodsTips> getTips(MerchantGoods merchantGoods) {
        // This mode offers no tips, and callers get null rather than an empty list.
        return null;
    }

    @Override
    public boolean isSameActType(int actTypeCol) {
        return actTypeCol == 7;
    }
}
