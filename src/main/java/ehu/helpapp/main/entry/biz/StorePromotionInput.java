/*
 * Describes one activity a merchant takes part in, covering its discount, threshold, special price
 * and purchase limit. It decides, by activity type, whether the number of items a cart may hold
 * under the activity is capped.
 */
package ehu.helpapp.main.entry.biz;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家参与的活动
 */

public class StorePromotionInput implements Serializable {
    /**
     * 数量
     */
    private int number;

    /**
     * 折数
     */
    private double discount;

    /**
     * 满多少
     */
    private double full;

    /**
     * 减多少
     */
    private double reduce;

    private int type;

    /**
     * 满减
     */
    private ArrayList<StoreFullReduce> fullReduce;

    /**
     * 特价
     */
    protected double specialPrice;

    /**
     * 限购数量
     */
    protected Double restrictCount;

    public int getNumber() {
        return number;
    }

    public double getDiscount() {
        return discount;
    }

    public double getFull() {
        return full;
    }

    public double getReduce() {
        return reduce;
    }

    public int getType() {
        return type;
    }

    public ArrayList<StoreFullReduce> getFullReduce() {
        return fullReduce;
    }

    public boolean isUnlimitedCount(int type){
        // Uses the type argument, not the field. Types 1 and 2 are unlimited only when
        // restrictCount is null or negative, and types 3, 4, 7 and 8 always are. Any other type,
        // such as 5, counts as limited.
        if (type == 1 || type == 2) {
            // 未设置或为负数的限购数量视为不限购
            return null == restrictCount || restrictCount < 0;
        } else if (type == 3
                || type == 4
                || type == 7
                || type == 8) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isValidActivityCount(int actType,double cartCount) {
        // For unlimited types the cart count is ignored. Otherwise restrictCount must exceed
        // cartCount: with a limit of 3, a cart count of 2 passes and 3 fails. A limited type with
        // no restrictCount always fails.
        if(isUnlimitedCount(actType)){
            return true;
        }
        return restrictCount != null && restrictCount > cartCount;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getRestrictCount() {
        return restrictCount;
    }

    public void setRestrictCount(Double restrictCount) {
        this.restrictCount = restrictCount;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setFull(double full) {
        this.full = full;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFullReduce(ArrayList<StoreFullReduce> fullReduce) {
        this.fullReduce = fullReduce;
    }
}
