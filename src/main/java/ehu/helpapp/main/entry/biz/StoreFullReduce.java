/*
 * Holds one spend-threshold reduction tier for a store. It keeps a threshold and a reduction in
 * full and reduce, plus a separate pair in fullAmount and reduceAmount. Instances sort in
 * ascending order of full. Through StoreActInc it reports the amount pair and type, while every
 * other activity getter returns a fixed 0 or null.
 */
package ehu.helpapp.main.entry.biz;

import java.io.Serializable;

public class StoreFullReduce implements Serializable, Comparable<StoreFullReduce>, StoreActInc {

    /**
     * 满多少
     */
    private double full;

    /**
     * 减多少
     */
    private double reduce;

    /**
     * 满多少
     */
    protected double fullAmount;

    /**
     * 减多少
     */
    protected double reduceAmount;

    private int type;

    public double getFull() {
        return full;
    }

    public double getReduce() {
        return reduce;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * Orders by full only, through Double.compare, so a tier with full 50 sorts before one with
     * full 100. Two tiers with equal full compare as 0 even when their reductions differ.
     */
    @Override
    public int compareTo(StoreFullReduce o) {
        return Double.compare(this.full, o.full);
    }

    /**
     * The interface getters read fullAmount and reduceAmount, not full and reduce, so a tier
     * filled only through setFull still reports 0 here.
     */
    @Override
    public double getFullAmount() {
        return fullAmount;
    }

    @Override
    public double getReduceAmount() {
        return reduceAmount;
    }


    public void setFull(double full) {
        this.full = full;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setReduceAmount(double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getActivityId() {
        return 0;
    }

    @Override
    public long getActivityLeftTime() {
        return 0;
    }

    @Override
    public String getActivityName() {
        return null;
    }

    @Override
    public double getDiscount() {
        return 0;
    }

    @Override
    public Double getRestrictCount() {
        return null;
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
    public int getSgmfid() {
        return 0;
    }

    @Override
    public double getSmgSpecials() {
        return 0;
    }
}
