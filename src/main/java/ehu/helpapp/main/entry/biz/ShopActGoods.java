/*
 * Goods-level view of a promotion, ordered by type code through compareTo and exposing the
 * activity fields held by its superclass through StoreActInc. Its getters return the stored values
 * directly. useInputInfo() turns input mode off for types 1 and 3 and keeps the parent's rule for
 * the rest.
 */
package ehu.helpapp.main.entry.biz;

/**
 * 商品优惠活动信息
 */

public class ShopActGoods extends MerchantGoods implements StoreActInc, Comparable<ShopActGoods> {

    private String discountActivityName;
    private String sgmfIcon;
    private String sgmfName;
    private long activityLeftTime;
    private int buyCount;
    private int activityStatus;
    private int specialsStatus;

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Sorts by ascending type. Equal types return 0, and a null argument counts as smaller than
     * this.
     */
    @Override
    public int compareTo(ShopActGoods shopActGoods) {

        if (shopActGoods == null)
            return 1;

        if (shopActGoods.getType() > getType())
            return -1;

        if (shopActGoods.getType() < getType())
            return 1;

        return 0;
    }

    @Override
    public int getActivityId() {
        return activityId;
    }

    @Override
    public long getActivityLeftTime() {
        // Returns the stored countdown rather than computing it from an end time.
        return activityLeftTime;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public double getDiscount() {
        return discount;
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
    public String getSgmfIcon() {
        return sgmfIcon;
    }

    @Override
    public String getSgmfName() {
        return sgmfName;
    }

    @Override
    public boolean useInputInfo() {
        // Types 1 and 3 read their flat fields here, even though the parent treats them as
        // input-backed.
        if (type == 1 || type == 3)
            return false;

        return super.useInputInfo();
    }
}
