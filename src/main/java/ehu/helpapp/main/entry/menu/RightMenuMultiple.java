/*
 * Wraps any payload object as one row of a multi-type list, tagged TITLE or ITEM, so a multi-item
 * adapter from BaseRecyclerViewAdapterHelper can choose a layout through getItemType. The type is
 * fixed at construction and fixes spanSize along with it. The payload and typeIndex can still be
 * changed through their setters.
 */
package ehu.helpapp.main.entry.menu;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 右边菜单集合
 */
public class RightMenuMultiple implements MultiItemEntity {
    public static final int TITLE = 1;
    public static final int ITEM = 2;
    private Object itemInfo;
    private int typeIndex;
    private int itemType;
    private int spanSize;

    public RightMenuMultiple(int itemType, int typeIndex, Object itemInfo) {
        this.itemType = itemType;

        this.itemInfo = itemInfo;
        this.typeIndex = typeIndex;

        // ITEM gets span 1 and TITLE gets span 2; any other itemType matches no case, so spanSize
        // stays 0.
        switch (itemType) {
            case ITEM:
                spanSize = 1;
                break;
            case TITLE:
                spanSize = 2;
                break;
        }
    }

    public RightMenuMultiple(int itemType, Object itemInfo) {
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
