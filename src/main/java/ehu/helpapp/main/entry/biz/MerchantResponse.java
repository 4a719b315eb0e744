/*
 * Carries one store as the server returns it: identity, fees, status, contact, images, goods,
 * menus, opening hours and promotions. Both constructors start the store as open, status 1.
 * getStoreFullReduces filters the promotion list down to the full-reduce activities and keeps the
 * result, and getStoreFullReducesHint turns those into one display line.
 */
package ehu.helpapp.main.entry.biz;

import android.text.TextUtils;

import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuSecondBean;
import ehu.helpapp.utils.MoneyTextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 商家服务器端返回实体
 */
public class MerchantResponse implements Serializable {
    /**
     * 商家店铺的ID
     */
    private int smiid;
    /**
     * 商家店铺的标题
     */
    private String smiName;
    /**
     * 商家店铺的头像
     */
    private String smiAvatar;
    /**
     * 商家贩卖的商品数量
     */
    private int smiGoodsCount;
    /**
     * 商家贩卖的商品销售量
     */
    private int sgoSaleCount;
    private double smiSendUp;
    /**
     * 商家配送费
     */
    private double smiDistribution;
    private double smiWithFree;
    /**
     * 商家配送时间
     */
    private String smiShippingTime;
    /**
     * 1 表示营业 2 表示打烊
     */
    private int smiStatus;
    /**
     * 商家店铺的电话
     */
    private String smiPhone;
    /**
     * 商家店铺店铺公告
     */
    private String smiNotice;
    /**
     * 商家店铺的地址
     */
    private String smiAddress;

    //店铺花絮图片集合
    private ArrayList<String> liveActionUrls;

    //商品集合
    private List<MerchantGoods> goodsInfoResponses;

    //菜单集合
    private Set<StoreGoodsMenuBean> menuResponses;

    public List<StoreGoodsMenuSecondBean> menuResponses2;

    //商家营业时间
    private List<OpenShopHours> storeShopHoursBeans;

    // 店铺满减活动
    private List<PromotionActivity> promotionActivities;
    /**
     * Starts empty and is filled by getStoreFullReduces on first use.
     */
    private List<PromotionActivity> storeFullReduces = new ArrayList<>();

    //商家无参构造器
    public MerchantResponse() {
        smiStatus = 1;
    }

    //商家带参构造器
    public MerchantResponse(int smiid) {
        this.smiid = smiid;
        smiStatus = 1;
    }

    public int getSmiid() {
        return smiid;
    }

    public String getSmiName() {
        return smiName;
    }

    public String getSmiAvatar() {
        return smiAvatar;
    }

    public int getSmiGoodsCount() {
        return smiGoodsCount;
    }

    public int getSgoSaleCount() {
        return sgoSaleCount;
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

    public String getSmiShippingTime() {
        return smiShippingTime;
    }

    public int getSmiStatus() {
        return smiStatus;
    }

    public String getSmiPhone() {
        return smiPhone;
    }

    public String getSmiNotice() {
        return smiNotice;
    }

    public String getSmiAddress() {
        return smiAddress;
    }

    public ArrayList<String> getLiveActionUrls() {
        return liveActionUrls;
    }

    public List<MerchantGoods> getGoodsInfoResponses() {
        return goodsInfoResponses;
    }


    public Set<StoreGoodsMenuBean> getMenuResponses() {
        return menuResponses;
    }

    public List<OpenShopHours> getStoreShopHoursBeans() {
        return storeShopHoursBeans;
    }

    public List<PromotionActivity> getPromotionActivities() {
        return promotionActivities;
    }

    public List<StoreGoodsMenuSecondBean> getMenuResponses2() {
        return menuResponses2;
    }

    /**
     * Fills the cache on the first call that finds promotions, keeping only activities whose id is
     * 1. Once the list holds anything it is returned as is, so later changes to
     * promotionActivities are not picked up; if no activity has id 1 the scan repeats on every
     * call.
     */
    public List<PromotionActivity> getStoreFullReduces() {
        if (promotionActivities != null && !promotionActivities.isEmpty()
                && storeFullReduces.isEmpty()) {
            for (PromotionActivity activity : promotionActivities) {
                if (activity.getActivityId() == 1) {
                    storeFullReduces.add(activity);
                }
            }
        }
        return storeFullReduces;
    }

    /**
     * Builds one line with a 满 amount 减 amount pair per full-reduce activity, amounts formatted by
     * MoneyTextUtil.getNoZeroText and each pair followed by two spaces; with two activities the
     * text ends in two spaces, and with none it is empty.
     */
    public String getStoreFullReducesHint() {
        StringBuilder builder = new StringBuilder();
        if (!getStoreFullReduces().isEmpty()) {
            for (PromotionActivity activity : storeFullReduces) {
                builder.append("满").append(MoneyTextUtil.getNoZeroText(activity.getFullAmount()));
                builder.append("减").append(MoneyTextUtil.getNoZeroText(activity.getReduceAmount()));
                builder.append(' ');
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * 判断店铺信息是否无效
     *
     * @return true 表示信息不可用，false 表示可用
     */
    public boolean isEmptyContent() {
        // A store id of 0 or a null or empty name marks the data unusable, as for an object from
        // the no-argument constructor.
        return smiid == 0 || TextUtils.isEmpty(smiName);
    }

    /**
     * Fixed serialization version id; changing it makes objects serialized under the old value
     * fail to load.
     */
    private static final long serialVersionUID = 235167529081520L;
}
