/*
 * Goods detail model that merges a goods item with its store's delivery terms, opening hours and
 * full-reduce activities. copy builds a new instance from a MerchantGoods through CopyObjectUtil,
 * then fills the image and store fields from a StoreMerchant. Otherwise getStoreFullReduces
 * derives the full-reduce list lazily from favorableActivities.
 */
package ehu.helpapp.main.entry.biz;

import ehu.helpapp.utils.CopyObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店商品详情界面信息
 */

public class ShopGoodsInfo extends MerchantGoods {


    private String sgiImg;
    private String smgDescribe;
    private String smiName;
    private String smiAvatar;
    private double smiSendUp;
    private double smiDistribution;
    private double smiWithFree;
    private ArrayList<ArrayList<ShopActGoods>> buySendResponses;
    private List<PromotionActivity> favorableActivities;
    /**
     * Starts empty so that getStoreFullReduces can tell whether it has been filled; copy may
     * replace it with the store's list.
     */
    private List<StoreActInc> storeFullReduces = new ArrayList<>();

    private List<OpenShopHours> storeShopHours;

    public ArrayList<ArrayList<ShopActGoods>> getBuySendResponses() {
        return buySendResponses;
    }


    public int getSmiid() {
        return smiid;
    }  //店铺id

    @Override
    public String getSgiImg() {
        return sgiImg;
    }   //商品图片地址

    @Override
    public String getSmgDescribe() {
        return smgDescribe;
    }

    public String getSmiName() {
        return smiName;
    }

    public String getSmiAvatar() {
        return smiAvatar;
    }

    public double getSmiSendUp() {
        return smiSendUp;
    }

    public double getSmiDistribution() {
        return smiDistribution;
    }

    public double getSmiWithFree() {
        return smiWithFree;
    }

    public List<PromotionActivity> getFavorableActivities() {
        return favorableActivities;
    }

    public List<StoreActInc> getStoreFullReduces() {

        // Filters only while the cache is empty, keeping activities whose id is 1; if none match,
        // the filter runs again on the next call.
        if (favorableActivities != null && !favorableActivities.isEmpty() && storeFullReduces.isEmpty()) {
            for (StoreActInc act : favorableActivities) {
                if (act.getActivityId() == 1)
                    storeFullReduces.add(act);
            }
        }

        return storeFullReduces;
    }

    public List<OpenShopHours> getStoreShopHours() {
        return storeShopHours;
    }

    public ShopGoodsInfo copy(MerchantGoods shopGoods, StoreMerchant storeBasicInfo) {

        ShopGoodsInfo shopGoodsInfo;

        shopGoodsInfo = CopyObjectUtil.copy(ShopGoodsInfo.class, shopGoods);

        if (shopGoodsInfo == null) {
            // When copying fails, the current instance is returned unchanged instead of null.
            return this;
        }

        // A null source returns whatever the copy produced, without image or store fields.
        if (shopGoods == null) {
            return shopGoodsInfo;
        }

        // The icon is written to both sgiImg and the inherited icon so that getSgiImg and
        // getSgiIcon agree.
        shopGoodsInfo.sgiImg = shopGoods.getSgiIcon();
        shopGoodsInfo.setSgiIcon(shopGoods.getSgiIcon());

        if (storeBasicInfo == null) {
            return shopGoodsInfo;
        }

        shopGoodsInfo.smiid = storeBasicInfo.getSmiid();
        shopGoodsInfo.smiName = storeBasicInfo.getSmiName();
        shopGoodsInfo.smiAvatar = storeBasicInfo.getSmiAvatar();
        shopGoodsInfo.smiSendUp = storeBasicInfo.getSmiSendUp();
        shopGoodsInfo.smiDistribution = storeBasicInfo.getSmiDistribution();
        shopGoodsInfo.smiWithFree = storeBasicInfo.getSmiWithFree();
        // Replaces the list with the store's, which getStoreFullReduces then returns unless it is
        // empty.
        shopGoodsInfo.storeFullReduces = storeBasicInfo.getStoreFullReducesAct();
        shopGoodsInfo.storeShopHours = storeBasicInfo.getStoreShopHoursResponses();

        return shopGoodsInfo;
    }
}
