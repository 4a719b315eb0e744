/*
 * Reply model for the store home page; the payload sits in the nested HomePagerData and each
 * getter unwraps one field, giving null, 0 or false when the payload is missing.
 */
package ehu.helpapp.main.request.homepager;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopActGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.AdsActData;
import ehu.helpapp.main.entry.homepager.HomeModule;
import ehu.helpapp.main.entry.homepager.HomeTag;

import java.util.List;

public class HomePagerResult extends Result {

    private HomePagerData data;

    public String getCellName() {
        return null == data ? null : data.cellName;
    }

    public List<HomeTag> getHomeTagResponses() {
        return null == data ? null : data.homeTagResponses;
    }

    /**
     * Exposes homeAssortmentResponses under the name home modules.
     */
    public List<HomeModule> getHomeModules() {
        return null == data ? null : data.homeAssortmentResponses;
    }

    public List<ShopActGoods> getGoodsOrderDetailsResponses() {
        return null == data ? null : data.goodsOrderDetailsResponses;
    }

    public List<AdsActData> getAds() {
        return null == data ? null : data.ads;
    }

    /**
     * True only when the payload is present and changeAddsFlag is exactly 1; any other value, such
     * as 2, gives false.
     */
    public boolean showDialog() {
        return null != data && data.changeAddsFlag == 1;
    }

    /**
     * Returns 0 with no payload, which callers cannot tell apart from a real ciid of 0.
     */
    public int getCiid() {
        return null == data ? 0 : data.ciid;
    }

    /**
     * Recommendations come from the storeShopInfos field.
     */
    public List<StoreMerchant> getRecommends() {
        return null == data ? null : data.storeShopInfos;
    }

    /**
     * Returns the list as stored, so it may be null even when the payload exists.
     */
    public List<HomeExpressResponse> getHomeExpressResponse() {
        return null == data ? null : data.homeExpressResponse;
    }

    public class HomePagerData {

        private String cellName;

        private List<HomeTag> homeTagResponses;

        private List<HomeModule> homeAssortmentResponses;

        private List<ShopActGoods> goodsOrderDetailsResponses;

        private List<AdsActData> ads;

        private int changeAddsFlag;//0不提醒 1提醒

        private int ciid;

        private List<StoreMerchant> storeShopInfos;

        private List<HomeExpressResponse> homeExpressResponse;
    }

}
