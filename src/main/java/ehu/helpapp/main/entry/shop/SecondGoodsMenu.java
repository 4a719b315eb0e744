/*
 * Holds one second-level food category, an int id and a display name, each with a plain setter and
 * getter.
 */
package ehu.helpapp.main.entry.shop;

/**
 * 二级食品类型
 */
public class SecondGoodsMenu {
    /**
     * 二级菜单商品类型id
     */
    private int smid;
    /**
     * 二级菜单商品类型名称
     */
    private String smName;

    public void setSmid(int smid) {
        this.smid = smid;
    }

    public void setSmName(String smName) {
        this.smName = smName;
    }

    public int getSmid() {
        return smid;
    }

    public String getSmName() {
        return smName;
    }
}
