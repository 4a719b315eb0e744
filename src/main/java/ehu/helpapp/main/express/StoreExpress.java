/*
 * A pickup store as shown on one pager page. StoreExpressAdapter reads its name, avatar, address
 * and parcel count. ExpressHistoryAct uses getSmiid to request that store's parcel history.
 */
package ehu.helpapp.main.express;

import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.entry.biz.OpenShopHours;

import java.util.ArrayList;
import java.util.List;

public class StoreExpress {

    private String smiName;
    private String smiAvatar;
    private String smiAddress;
    /**
     * Held as a String, not a number, so the pager page shows it as given.
     */
    private String expressCount;
    private String smiPhone;
    private int smiid;
    private int smiStatus;
    private ArrayList<String> liveActionUrls;
    private ArrayList<OpenShopHours> storeShopHours;
    private List<MerchantGoods> merchantGoodsInfos;
    private List<ExpressInfo> storeExpress;

    /**
     * Sets only the name, address and parcel list. smiid stays 0, and the avatar and count stay
     * null.
     */
    public StoreExpress(String smiName, String smiAddress, List<ExpressInfo> storeExpress) {
        this.smiName = smiName;
        this.smiAddress = smiAddress;
        this.storeExpress = storeExpress;
    }
    public String getExpressCount() {
        return expressCount;
    }

    /**
     * Identifier passed to the parcel history request when this store's page is selected.
     */
    public int getSmiid() {
        return smiid;
    }

    public String getSmiName() {
        return smiName;
    }

    public String getSmiAvatar() {
        return smiAvatar;
    }

    public int getSmiStatus() {
        return smiStatus;
    }

    public String getSmiPhone() {
        return smiPhone;
    }

    public String getSmiAddress() {
        return smiAddress;
    }

    public ArrayList<OpenShopHours> getStoreShopHours() {
        return storeShopHours;
    }

    public List<ExpressInfo> getStoreExpress() {
        return storeExpress;
    }

}
