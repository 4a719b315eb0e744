/*
 * One line of a fresh-goods order; nothing here computes a total, so a line total comes from count
 * times fiPrice, for example 3 × 2.5 = 7.5. As a double, fiPrice holds decimal prices only
 * approximately.
 */
package ehu.helpapp.main.entry.shop;

import java.io.Serializable;

/**
 * 生鲜订单的一行：商品、数量、单价。
 */
public class CartFresh implements Serializable {
    private int fiid;
    private String fiName;
    private int count;
    private double fiPrice;

    public int getFiid() {
        return fiid;
    }

    public void setFiid(int fiid) {
        this.fiid = fiid;
    }

    public String getFiName() {
        return fiName;
    }

    public void setFiName(String fiName) {
        this.fiName = fiName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getFiPrice() {
        return fiPrice;
    }

    public void setFiPrice(double fiPrice) {
        this.fiPrice = fiPrice;
    }

}
