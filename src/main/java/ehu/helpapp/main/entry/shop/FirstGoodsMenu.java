/*
 * Holds one first-level food category, its name and image string, together with the second-level
 * categories under it, all through plain setters and getters.
 */
package ehu.helpapp.main.entry.shop;

import java.util.List;

/**
 * 一级食品类型
 */
public class FirstGoodsMenu {
    /**
     * 一级菜单商品类型名称
     */
    private String fmName;
    /**
     * 一级图片类型图标
     */
    private String fmImg;

    /**
     * Stays null until setSubMenus is called; there is no default list.
     */
    private List<SecondGoodsMenu> subMenus;

    public void setFmName(String fmName) {
        this.fmName = fmName;
    }

    public void setFmImg(String fmImg) {
        this.fmImg = fmImg;
    }

    public void setSubMenus(List<SecondGoodsMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public String getFmName() {
        return fmName;
    }

    public String getFmImg() {
        return fmImg;
    }

    public List<SecondGoodsMenu> getSubMenus() {
        return subMenus;
    }
}
