/*
 * Entry for a frequently bought item: goods id, picture, name and buy count, plus a local
 * selection flag.
 */
package ehu.helpapp.main.entry.homepager;

public class OftenBuyList {
    private int sgiid;
    private String picUrl;
    private String goodsName;
    private int buyTimes;
    /**
     * Only isSelected has a setter. The constructor fills only the name and buyTimes, so a
     * constructed entry has sgiid 0 and picUrl null.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSgiid() {
        return sgiid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getBuyTimes() {
        return buyTimes;
    }

    public OftenBuyList(String goodsName, int buyTimes) {
        this.goodsName = goodsName;
        this.buyTimes = buyTimes;
    }


}
