/*
 * Common contract for promotion modes that price one cart goods, split it into display entries,
 * and produce its hint, name, tips and tag resource. It extends Serializable, so the modes can be
 * Java-serialized.
 */
package ehu.helpapp.main.entry.biz.actgoods;

import ehu.helpapp.main.entry.biz.GoodsTips;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.io.Serializable;
import java.util.ArrayList;

public interface ShopActMode extends Serializable {
    double getUnitPrice();
    double getTotalPrice();

    ArrayList<ShopCartGoods> splitSpaceGoods();
    String popSpaceHint();
    CharSequence detailsName();
    ArrayList<GoodsTips> getTips(MerchantGoods goods);
    boolean showOriginalPrice(boolean isSpecialCount);
    boolean isSpecialCount();
     int getGoodsTagRes(int showVipIcon, int sdesProperty);
     boolean isSameActType(int actTypeCol);
}
