/*
 * Wraps any payload object as one row of a multi-type order list, tagged TITLE, ITEM or REDUCE, so
 * a BaseRecyclerViewAdapterHelper multi-item adapter can choose a layout through getItemType. The
 * type is fixed when the row is built and also sets spanSize. The payload and typeIndex have
 * setters.
 */
package ehu.helpapp.main.entry.shop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 订单列表 type
 */
public class OrderListMultiple implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int ITEM = 2;
    public static final int REDUCE = 3;
    private Object itemInfo;
    private int typeIndex;
    private int itemType;
    private int spanSize;

    public OrderListMultiple(int itemType, int typeIndex, Object itemInfo) {
        this.itemType = itemType;
        this.itemInfo = itemInfo;
        this.typeIndex = typeIndex;

        // ITEM gets span 1 and TITLE gets span 3; REDUCE and any other type match no case, so
        // spanSize stays 0.
        switch (itemType) {
            case ITEM:
                spanSize = 1;
                break;
            case TITLE:
                spanSize = 3;
                break;
        }
    }

    public OrderListMultiple(int itemType, Object itemInfo) {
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

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
