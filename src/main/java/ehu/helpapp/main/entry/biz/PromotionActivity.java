/*
 * Holds one goods promotion as a row mapped through xUtils column annotations, and answers price,
 * limit and timing questions about it. The type code picks the source of values: when
 * useInputInfo() accepts the type, the getters for special price, discount, quantity and purchase
 * limit read the nested StorePromotionInput. Special price and discount fall back to the flat
 * columns when the input value is zero. Purchase limits are reduced by alreadBuyCount. The nested
 * activity list and input object are mirrored as JSON strings, which the getters serialize lazily
 * and the setters parse back.
 */
package ehu.helpapp.main.entry.biz;

import android.text.TextUtils;

import com.github.carecluse.superutil.JsonUtils;
import com.github.carecluse.superutil.TimeUtils;

import ehu.helpapp.utils.Invalid;
import ehu.helpapp.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;

/**
 * 商品优惠活动信息
 */

public class PromotionActivity implements Serializable, StoreActInc {

    @Column(name = "activityId")
    protected int activityId;
    @Column(name = "quantity")
    protected int quantity;

    @Column(name = "activityName")
    protected String activityName;
    @Column(name = "startTime")
    protected String startTime;
    @Column(name = "endTime")
    protected String endTime;

    @Column(name = "input")
    protected String input;
    @Column(name = "type")
    protected int type;
    @Column(name = "fullAmount")
    protected double fullAmount;
    @Column(name = "reduceAmount")
    protected double reduceAmount;
    @Column(name = "discount")
    protected double discount;
    /**
     * Boxed so that null can stand for no limit; isUnlimitedCount treats null or a negative value
     * as unlimited for types 1 and 2 outside input mode.
     */
    @Column(name = "restrictCount")
    protected Double restrictCount;
    @Column(name = "smgSpecials")
    protected double smgSpecials;

    protected List<PromotionActivity> promotionActivities;

    @Invalid
    @Column(name = "jsonPromotionActivities")
    private String jsonPromotionActivities;

    @Invalid
    @Column(name = "jsonStorePromotionInput")
    private String jsonStorePromotionInput;

    /**
     * Starts non-null so the input-mode getters can read it before any JSON has been parsed;
     * setJsonStorePromotionInput replaces it.
     */
    protected StorePromotionInput storePromotionInput = new StorePromotionInput();

    @Column(name = "sgmfid")
    private int sgmfid;

    @Column(name = "sgmsid")
    private int sgmsid;

    /**
     * Amount already bought, subtracted from the purchase limit by getRestrictCount and compared
     * with it by isValidActivityCount.
     */
    @Column(name = "alreadBuyCount")
    protected double alreadBuyCount;

    @Override
    public int getActivityId() {
        return activityId;
    }

    @Override
    public long getActivityLeftTime() {

        // An empty end time yields 0, meaning no countdown.
        if (TextUtils.isEmpty(endTime)) return 0;

        // Seconds until the end time, parsed with the pattern yyyy.MM.dd HH:mm:ss; an end 90 500
        // ms ahead gives 90 after long division, and an end time already passed gives a negative
        // value.
        return (TimeUtils.string2Millis(StringUtil.getNotEmpty(endTime), "yyyy.MM.dd HH:mm:ss") - System.currentTimeMillis()) / 1000;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public double getSmgSpecials() {

        // A zero special price in the input counts as unset, so the column value is used instead.
        if (useInputInfo() && storePromotionInput.specialPrice != 0.0)
            return storePromotionInput.specialPrice;

        return smgSpecials;
    }

    public String getInput() {
        return input;
    }

    public void setType(int t) {
        this.type = t;
    }
    public void setSmgSpecials(double smgSpecials) {

        // Also writes the input copy so that getSmgSpecials returns the new value in input mode.
        if (useInputInfo())
            storePromotionInput.specialPrice = smgSpecials;


        this.smgSpecials = smgSpecials;
    }

    @Override
    public Double getRestrictCount() {

        // Remaining allowance is the limit minus the amount already bought, or 0 when the limit is
        // null or used up; limit 5 with 2 bought gives 3, and with 5 bought gives 0.
        if (useInputInfo()) {
            return storePromotionInput.restrictCount != null && storePromotionInput.restrictCount > alreadBuyCount ?
                    storePromotionInput.restrictCount - alreadBuyCount : 0;
        }

        // Same rule applied to the column limit when the type is not in input mode.
        return restrictCount != null && restrictCount > alreadBuyCount ? restrictCount - alreadBuyCount : 0;
    }

    /**
     * Returns the configured limit without subtracting purchases, with null read as 0.
     */
    public Double getDefaultRestrictCount() {

        if (useInputInfo()) {
            return storePromotionInput.restrictCount != null ? storePromotionInput.restrictCount : 0;
        }

        return restrictCount != null ? restrictCount : 0;
    }

    @Override
    public double getDiscount() {
        if (useInputInfo() && storePromotionInput.getDiscount() != 0.0)
            return storePromotionInput.getDiscount();

        return discount;
    }

    public void setRestrictCount(Double restrictCount) {
        this.restrictCount = restrictCount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * In input mode the input's number is returned even when it is zero, with no fallback to the
     * column.
     */
    public int getQuantity() {
        if (useInputInfo())
            return storePromotionInput.getNumber();

        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<PromotionActivity> getPromotionActivities() {
        return promotionActivities;
    }

    public void setPromotionActivities(List<PromotionActivity> promotionActivities) {
        this.promotionActivities = promotionActivities;
    }

    public StorePromotionInput getStorePromotionInput() {
        return storePromotionInput;
    }

    public void setStorePromotionInput(StorePromotionInput storePromotionInput) {
        this.storePromotionInput = storePromotionInput;
    }

    @Override
    public String getSgmfIcon() {
        return null;
    }

    @Override
    public String getSgmfName() {
        return null;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSgmfid() {
        return sgmfid;
    }

    public int getSgmsid() {
        return sgmsid;
    }

    public void setAlreadBuyCount(double alreadBuyCount) {
        this.alreadBuyCount = alreadBuyCount;
    }

    @Override
    public double getFullAmount() {

        // Unlike the other input-backed getters, this one does not consult useInputInfo(): any
        // non-null input with a non-zero full amount wins, whatever the type.
        if (storePromotionInput != null && storePromotionInput.getFull() != 0.0)
            return storePromotionInput.getFull();

        return fullAmount;
    }

    @Override
    public double getReduceAmount() {

        // Same rule as getFullAmount: a non-zero reduce amount in the input overrides the column
        // for every type.
        if (storePromotionInput != null && storePromotionInput.getReduce() != 0.0)
            return storePromotionInput.getReduce();

        return reduceAmount;
    }

    public void setSgmfid(int sgmfid) {
        this.sgmfid = sgmfid;
    }

    public void setSgmsid(int sgmsid) {
        this.sgmsid = sgmsid;
    }

    public boolean isUnlimitedCount() {

        // Input mode delegates to the input object with the type. The type 1 and 2 branch below is
        // reached only when a subclass's useInputInfo() rejects those types.
        if (useInputInfo())
            return storePromotionInput.isUnlimitedCount(this.type);

        else if (type == 1 || type == 2)
            return restrictCount == null || restrictCount < 0;

        // Here types 3, 4, 7 and 8 count as unlimited; any other type is limited.
        return type == 3 || type == 4 || type == 7 || type == 8;

    }

    public boolean isValidActivityCount() {

        // In input mode the input object decides from the type and the amount already bought.
        if (useInputInfo())
            return storePromotionInput.isValidActivityCount(type, alreadBuyCount);

        else if (!isUnlimitedCount()) {
            // A limited activity stays valid only while some allowance is left, and a null limit
            // makes it invalid; unlimited ones fall through to true.
            return restrictCount != null && restrictCount > alreadBuyCount;
        }

        return true;
    }

    public boolean isFavorableGoods() {
        // Any non-zero type marks the goods as promoted; ShopCartGoods uses this to choose
        // activity pricing.
        return type != 0;
    }

    public boolean useInputInfo() {
        // Type codes whose values come from storePromotionInput; ShopActGoods narrows this set by
        // excluding 1 and 3.
        return type == 1 || type == 2 || type == 3 || type == 7 || type == 8;
    }


    public String getJsonPromotionActivities() {

        // Serializes only when no string is cached, so later changes to promotionActivities are
        // not reflected until the string is emptied.
        if (TextUtils.isEmpty(jsonPromotionActivities))
            jsonPromotionActivities = JsonUtils.toJSONString(promotionActivities);

        return jsonPromotionActivities;
    }

    public void setJsonPromotionActivities(String jsonArray) {
        this.jsonPromotionActivities = jsonArray;

        // An empty string is stored but leaves the existing list untouched.
        if (!TextUtils.isEmpty(jsonArray))
            this.promotionActivities = JsonUtils.parseArray(jsonArray, PromotionActivity.class);
    }

    public String getJsonStorePromotionInput() {

        // Cached the same way: built from storePromotionInput only when no string is stored.
        if (TextUtils.isEmpty(jsonStorePromotionInput))
            jsonStorePromotionInput =  JsonUtils.toJSONString(storePromotionInput);

        return jsonStorePromotionInput;
    }

    public void setJsonStorePromotionInput(String jsonObject) {
          this.jsonStorePromotionInput = jsonObject;

          // An empty string keeps the current input object.
          if (!TextUtils.isEmpty(jsonObject))
              this.storePromotionInput = JsonUtils.parseObject(jsonObject, StorePromotionInput.class);
    }

    public double getAlreadBuyCount() {
        return alreadBuyCount;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setReduceAmount(double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

}
