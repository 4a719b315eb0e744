/*
 * Holds one ordered goods line: name, id, quantity and price.
 */
package ehu.helpapp.main.entry.shop;

public class GoodsList {
    /**
     * 商品名称
     */
    private String sgiName;
    /**
     * 商品编号
     */
    private int sgiid;
    /**
     * 商品数量
     */
    private int buyCount;
    /**
     * 商品价格
     */
    private double smgPrice;

    public String getSgiName() {
        return sgiName;
    }

    public int getSgiid() {
        return sgiid;
    }

    public double getSmgPrice() {
        return smgPrice;
    }

    /**
     * Sets only the name and count; with no setters, getSgiid and getSmgPrice return 0 for objects
     * built here.
     */
    public GoodsList(String sgiName, int buyCount) {
        this.sgiName = sgiName;
        this.buyCount = buyCount;
    }

    /**
     * Reports buyCount.
     */
    public int getgNumber() {
        return buyCount;
    }
}
