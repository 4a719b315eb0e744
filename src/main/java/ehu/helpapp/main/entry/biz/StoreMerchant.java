/*
 * Models a merchant that xUtils persists to the "merchant" table. Fee getters check the cached
 * current user so that new users can get waived minimum-order and delivery amounts. Promotion
 * activities and full-reduce tiers are not stored as lists; they travel through JSON string
 * columns that are parsed into the lists on set or on first read and serialized back on get.
 * getStoreFullReducesAct merges both sources into one cached list of StoreActInc.
 */
package ehu.helpapp.main.entry.biz;

import android.text.TextUtils;

import com.github.carecluse.superutil.JsonUtils;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.utils.Invalid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 商家实体类
 */
@Table(name = "merchant")
public class StoreMerchant implements Serializable {
    protected static final long serialVersionUID = 235167529081520L;

    /**
     * Local row key, kept apart from the server-side smiid.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * 商家id
     */
    @Column(name = "smiid")
    protected int smiid;
    /**
     * 商家名字
     */
    @Column(name = "smiName")
    protected String smiName;
    /**
     * 商家头像
     */
    @Column(name = "smiAvatar")
    protected String smiAvatar;
    /**
     * 商家商品总数
     */
    @Column(name = "smiGoodsCount")
    protected int smiGoodsCount;
    /**
     * 商品总销量
     */
    @Column(name = "sgoSaleCount")
    protected int sgoSaleCount;
    /**
     * 起送
     */
    @Column(name = "smiSendUp")
    protected double smiSendUp;
    /**
     * 配送费
     */
    @Column(name = "smiDistribution")
    protected double smiDistribution;

    /**
     * 满额免配送费
     */
    @Column(name = "smiWithFree")
    protected double smiWithFree;

    /**
     * 新用户免配送费
     */
    @Column(name = "newUserDistributionFree")
    protected boolean newUserDistributionFree;

    /**
     * 新用户免起送
     */
    @Column(name = "newUserSendUpFree")
    protected boolean newUserSendUpFree;

    /**
     *配送时间
     */
    @Column(name = "smiShippingTime")
    protected String smiShippingTime;

    /**
     * 评分
     */
    protected float storeScore;

    /**
     * 评价数
     */
    protected int evaluateCount;
    /**
     * 预约时间
     */
    private String appointmentTimeStart;

    private String appointmentTimeEnd;

    @Column(name = "areaCode")
    protected String areaCode;

    private String sgoRemark;
    @Column(name="smiStatus")
    protected String smiAddress;
    /**
     * 营业状态
     */
    @Column(name="smiStatus")
    protected int smiStatus;

    @Column(name="mctType")
    protected int mctType;

    /**
     * 商家公告
     */
    protected String smiNotice;

    protected List<StoreGoodsMenuBean> menuFirstResponses;

    protected List<OpenShopHours> storeShopHoursResponses;

    protected List<StoreFullReduce> storeFullReduceResponses;

    protected List<StoreMerchant> relationMerchantResponses;

    protected List<ShopCartGoods> goodsInfoResponses;

    protected ArrayList<String> liveActionUrlResponses;

    protected List<PromotionActivity> promotionActivities;

    protected List<ShopCartGoods> goodsInfoRequests;

    protected int type;

    public double maxSmiDistribution;

    protected String smiPhone;

    @Invalid
    @Column(name = "jsonPromotionActivities")
    public String jsonPromotionActivities;

    @Invalid
    @Column(name = "jsonStoreFullReduceResponses")
    public String jsonStoreFullReduceResponses;

    /**
     * smiStatus starts at 1, so getSmiStatus is false until a status of 0 is set.
     */
    public StoreMerchant() {
        smiStatus = 1;
    }

    public StoreMerchant(int smiid) {
        this.smiid = smiid;
        smiStatus = 1;
    }

    public int getId() {
        return id;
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

    /**
     * Reads the cached user on every call, so the value can change after the user changes. For
     * example, with smiSendUp 20, a new user at a store with newUserSendUpFree gets 0, and anyone
     * else gets 20.
     */
    public double getSmiSendUp() {
        boolean isNewUser = UserCache.getInstance().getEntry().isNewUser();
        if (isNewUser && newUserSendUpFree) {
            return 0;
        }
        return smiSendUp;
    }

    /**
     * 新用户免配送费时返回0
     */
    public double getSmiDistribution() {
        // Checks the cached user the same way as getSmiSendUp, using the delivery waiver flag
        // instead.
        boolean isNewUser = UserCache.getInstance().getEntry().isNewUser();
        if (isNewUser && newUserDistributionFree) {
            return 0;
        }
        return smiDistribution;
    }

    /**
     * 真实的 smiDistribution
     */
    public double getRealSmiDistribution(){
        // Ignores the new-user waiver and returns the stored fee as is.
        return smiDistribution;
    }


    public double getSmiWithFree() {
        return smiWithFree;
    }

    public String getSmiShippingTime() {
        return smiShippingTime;
    }

    public boolean getSmiStatus() {
        // Open only when the stored status is exactly 0; any other value, including the default 1,
        // yields false.
        return smiStatus == 0;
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

    public String getAreaCode() {
        return areaCode;
    }

    public ArrayList<String> getLiveActionUrlResponses() {
        return liveActionUrlResponses;
    }

    public List<ShopCartGoods> getGoodsInfoResponses() {
        return goodsInfoResponses;
    }

    public List<OpenShopHours> getStoreShopHoursResponses() {
        return storeShopHoursResponses;
    }

    public List<PromotionActivity> getPromotionActivities() {
        // After a row is loaded from the table only the JSON column is filled. The list is parsed
        // on the first call and then kept in the field, so later calls skip parsing.
        if (promotionActivities == null && !TextUtils.isEmpty(jsonPromotionActivities)) {
            promotionActivities = JsonUtils.parseArray(jsonPromotionActivities, PromotionActivity.class);
        }
        return promotionActivities;
    }

    public List<StoreGoodsMenuBean> getMenuFirstResponses() {
        return menuFirstResponses;
    }

    public List<StoreFullReduce> getStoreFullReduceResponses() {
        return storeFullReduceResponses;
    }

    public int getMctType() {
        return mctType;
    }

    public List<StoreMerchant> getRelationMerchantResponses() {
        return relationMerchantResponses;
    }

    public int getType() {
        return type;
    }


    public float getStoreScore() {
        return storeScore;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setSmiStatus(int smiStatus) {
        this.smiStatus = smiStatus;
    }

    public void setGoodsInfoResponses(List<ShopCartGoods> goodsInfoResponses) {
        this.goodsInfoResponses = goodsInfoResponses;
    }

    public void setPromotionActivities(List<PromotionActivity> promotionActivities) {
        this.promotionActivities = promotionActivities;
    }

    public void setGoodsInfoRequests(List<ShopCartGoods> goodsInfoRequests) {
        this.goodsInfoRequests = goodsInfoRequests;
    }

    public void setRelationMerchantResponses(List<StoreMerchant> relationMerchantResponses) {
        this.relationMerchantResponses = relationMerchantResponses;
    }
    /**
     * Cache filled by getStoreFullReducesAct and returned by reference, so callers that change it
     * change what later calls see.
     */
    @Invalid
    protected List<StoreActInc> storeFullReducesAct = new ArrayList<>();

    public void setSgoRemark(String sgoRemark) {
        this.sgoRemark = sgoRemark;
    }

    public void setAppointmentTimeStart(String appointmentTimeStart) {
        this.appointmentTimeStart = appointmentTimeStart;
    }

    public void setAppointmentTimeEnd(String appointmentTimeEnd) {
        this.appointmentTimeEnd = appointmentTimeEnd;
    }

    //商家满减优惠
    public List<StoreActInc> getStoreFullReducesAct() {
        // Copies activities of type -1 only while the cache is empty. Once it is filled, later
        // changes to promotionActivities are not picked up by this branch.
        if (null != promotionActivities && !promotionActivities.isEmpty() && storeFullReducesAct.isEmpty()) {
            for (PromotionActivity activity : promotionActivities) {
                if (activity.getType() == -1) {
                    storeFullReducesAct.add(activity);
                }
            }
        }

        // Explicit full-reduce tiers take precedence: when present they replace whatever the
        // activity branch added.
        if (null != storeFullReduceResponses && !storeFullReduceResponses.isEmpty()) {
            storeFullReducesAct.clear();
            storeFullReducesAct.addAll(storeFullReduceResponses);
        }
        return storeFullReducesAct;
    }

    public List<StoreActInc> getStoreActList() {
        // Builds a new list on each call with every promotion activity regardless of type. It
        // returns an empty list when there are none.
        List<StoreActInc> actInc = new ArrayList<>();
        if (null != promotionActivities && !promotionActivities.isEmpty()) {
            actInc.addAll(promotionActivities);
        }

        return actInc;
    }

    public boolean isEmptyContent() {
        // True when either the id is 0 or the name is null or empty, so a merchant needs both to
        // count as loaded.
        return smiid == 0 || TextUtils.isEmpty(smiName);
    }

    public void setJsonPromotionActivities(String jsonPromotionActivities) {
        this.jsonPromotionActivities = jsonPromotionActivities;
        // An empty or null string leaves the current list untouched rather than clearing it.
        if (!TextUtils.isEmpty(jsonPromotionActivities)) {
            promotionActivities = JsonUtils.parseArray(jsonPromotionActivities, PromotionActivity.class);
        }
    }

    public String getJsonPromotionActivities() {
        // The string is built only while it is empty. After that, the cached text is returned even
        // if the list has since changed.
        if (TextUtils.isEmpty(jsonPromotionActivities)) {
            jsonPromotionActivities = JsonUtils.toJSONString(promotionActivities);
        }
        return jsonPromotionActivities;
    }

    public String getJsonStoreFullReduceResponses() {
        // Same rule as getJsonPromotionActivities: the tiers are serialized once and the string is
        // reused afterwards.
        if (TextUtils.isEmpty(jsonStoreFullReduceResponses)) {
            jsonStoreFullReduceResponses = JsonUtils.toJSONString(storeFullReduceResponses);
        }
        return jsonStoreFullReduceResponses;
    }

    public void setJsonStoreFullReduceResponses(String jsonStoreFullReduceResponses) {
        this.jsonStoreFullReduceResponses = jsonStoreFullReduceResponses;
        // Parses straight into StoreFullReduce objects, which getStoreFullReducesAct then prefers
        // over type -1 activities.
        if (!TextUtils.isEmpty(jsonStoreFullReduceResponses)) {
            storeFullReduceResponses = JsonUtils.parseArray(jsonStoreFullReduceResponses,
                    StoreFullReduce.class);
        }
    }

    @Invalid
    private List<ShopCartGoods> merchantGoodsInfos;

    public List<ShopCartGoods> getMerchantGoodsInfos() {
        return merchantGoodsInfos;
    }
}
