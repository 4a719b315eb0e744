/*
 * Common read-only view of a promotion, letting activity records, promoted goods and stores share
 * lists such as full-reduce activities.
 */
package ehu.helpapp.main.entry.biz;

/**
 *  商店促销活动信息
 */

public interface StoreActInc {

    int getActivityId();

    String getActivityName();

    double getFullAmount();

    double getReduceAmount();

    double getDiscount();

    Double getRestrictCount();

    String getSgmfIcon();

    String getSgmfName();

    int getType();

    int getSgmfid();

    double getSmgSpecials();

    long getActivityLeftTime();
}
