/*
 * Wraps one row of the points-record list for a multi-type adapter. itemType picks the layout;
 * HEAD rows carry a month label string and ITEM rows carry an IntegralRecord, so readers cast
 * itemInfo according to the type.
 */
package ehu.helpapp.main.usercenter.integral;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IntegralMultiple implements MultiItemEntity {
    public static final int HEAD = 1;
    public static final int ITEM = 2;

    /**
     * setData sets this to the record's position in the page it received; a header shares the
     * index of the record that follows it.
     */
    private int typeIndex;//itemInfo的下标
    private Object itemInfo;
    private int itemType;

    public IntegralMultiple(int itemType, int typeIndex, Object itemInfo) {
        this.itemType = itemType;
        this.itemInfo = itemInfo;
        this.typeIndex = typeIndex;
    }

    public IntegralMultiple(int itemType, Object itemInfo) {
        this(itemType, 0, itemInfo);
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public Object getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(Object itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
