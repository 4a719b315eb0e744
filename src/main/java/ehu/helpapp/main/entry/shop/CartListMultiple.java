/*
 * Wraps any payload as one row of a multi-type cart list, tagged TITLE, ITEM or REDUCE for a
 * BaseRecyclerViewAdapterHelper multi-item adapter through getItemType. Unlike the other list
 * wrappers it keeps no span value. The type is fixed once the row is built, while the payload and
 * typeIndex have setters.
 */
package ehu.helpapp.main.entry.shop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CartListMultiple implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int ITEM = 2;
    public static final int REDUCE = 3;
    private Object itemInfo;
    private int typeIndex;
    private int itemType;

    public CartListMultiple(int itemType, int typeIndex, Object itemInfo) {
        this.itemType = itemType;
        this.itemInfo = itemInfo;
        this.typeIndex = typeIndex;
    }

    public CartListMultiple(int itemType, Object itemInfo) {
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
