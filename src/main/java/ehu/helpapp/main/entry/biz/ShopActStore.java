/*
 * Store record carrying one store-level promotion plus the promoted goods that belong to it, with
 * that promotion exposed through StoreActInc. Every getter returns its own field as stored, with
 * no fallback or input-mode logic, so the values are whatever was filled in from outside.
 */
package ehu.helpapp.main.entry.biz;

import java.util.ArrayList;

/**
 *  商店优惠活动信息
 */

public class ShopActStore extends StoreMerchant implements StoreActInc{

    private String discountActivityName;

    private int activityId;
    private long activityLeftTime;
    private String activityName;
    private int specialsStatus;
    private String startTime;
    private String endTime;
    private double fullAmount;
    private double reduceAmount;
    private double discount;
    private Double restrictCount;
    private double smgSpecials;
    private int type;
    private String sgmfIcon;
    private String sgmfName;
    private int sgmfid;
    private int activityStatus;

    /**
     * Starts as an empty list, so callers can iterate it even when no goods were filled in.
     */
    private ArrayList<ShopActGoods> goodsOrderDetailsResponse = new ArrayList<>();

    public ArrayList<ShopActGoods> getGoodsOrderDetailsResponse() {
        return goodsOrderDetailsResponse;
    }

    @Override
    public int getActivityId() {
        return activityId;
    }

    @Override
    public long getActivityLeftTime() {
        return activityLeftTime;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public double getFullAmount() {
        return fullAmount;
    }

    @Override
    public double getReduceAmount() {
        return reduceAmount;
    }

    @Override
    public double getDiscount() {
        return discount;
    }

    @Override
    public Double getRestrictCount() {
        // Returns the raw limit, possibly null, without subtracting anything already bought the
        // way PromotionActivity does.
        return restrictCount;
    }

    @Override
    public String getSgmfIcon() {
        return sgmfIcon;
    }

    @Override
    public String getSgmfName() {
        return sgmfName;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSgmfid() {
        return sgmfid;
    }

    @Override
    public double getSmgSpecials() {
        return smgSpecials;
    }

}
