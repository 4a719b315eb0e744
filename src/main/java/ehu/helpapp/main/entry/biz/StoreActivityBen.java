/*
 * Serializable plain record of one store promotion that exposes its fields through StoreActInc
 * without computing anything. Start and end times are kept as strings, and the remaining time is a
 * stored number rather than one derived from those times.
 */
package ehu.helpapp.main.entry.biz;

import java.io.Serializable;

public class StoreActivityBen implements Serializable, StoreActInc {

    private String discountActivityName;
    private int activityId;
    private String activityName;
    private String startTime;
    private String endTime;
    private int activityStatus;
    private double fullAmount;
    private double reduceAmount;
    private double discount;
    /**
     * Primitive, so it defaults to 0, and getRestrictCount boxes it into a Double that is never
     * null.
     */
    private double restrictCount;
    private double smgSpecials;
    private int type;
    private String sgmfIcon;
    private String sgmfName;
    private int sgmfid;
    private int specialsStatus;
    /**
     * Held as an int and widened to long by getActivityLeftTime.
     */
    private int activityLeftTime;


    @Override
    public int getActivityId() {
        return activityId;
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

    /**
     * Exposed only on this class, not through StoreActInc.
     */
    public int getSpecialsStatus() {
        return specialsStatus;
    }

    @Override
    public long getActivityLeftTime() {
        return activityLeftTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

}
