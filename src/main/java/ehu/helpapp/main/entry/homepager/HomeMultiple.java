/*
 * Row entry for a multi-type list adapter that implements MultiItemEntity, carrying the layout
 * type, grid span, position index and an untyped payload. The span is derived from the type once,
 * in the constructor, and has no setter.
 */
package ehu.helpapp.main.entry.homepager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeMultiple implements MultiItemEntity {
    public static final int HEAD = 1;
    public static final int ITEM = 2;
    public static final int BOTTOM = 3;
    public static final int STORE_ITEM = 4;
    private int itemType; //当前布局类型
    private int spanSize;//当前布局的占格数
    private int typeIndex;//当前布局在列表中的位置
    /**
     * Payload is an Object, so consumers must cast it based on itemType.
     */
    private Object itemInfo; //当前布局中的信息

    public HomeMultiple(int itemType, Object itemInfo) {
        // The shorter constructor sets typeIndex to 0.
        this(itemType, 0, itemInfo);
    }

    public HomeMultiple(int itemType, int typeIndex, Object itemInfo) {
        this.itemType = itemType;
        this.itemInfo = itemInfo;
        this.typeIndex = typeIndex;
        // HEAD, STORE_ITEM and BOTTOM take 3 spans and ITEM takes 1. Any other itemType leaves
        // spanSize at 0.
        switch (itemType) {
            case HEAD:
            case STORE_ITEM:
            case BOTTOM:
                spanSize = 3;
                break;
            case ITEM:
                spanSize = 1;
                break;
        }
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
