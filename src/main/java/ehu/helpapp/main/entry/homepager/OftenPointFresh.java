/*
 * A frequently bought fresh item as id, name and unit price. It uses the same field names as
 * CartFresh without count, so the two carry the same three values.
 */
package ehu.helpapp.main.entry.homepager;

import java.io.Serializable;

/**
 * 常买的生鲜商品。
 */
public class OftenPointFresh implements Serializable {
    private int fiid;
    private String fiName;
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

    public double getFiPrice() {
        return fiPrice;
    }

    public void setFiPrice(double fiPrice) {
        this.fiPrice = fiPrice;
    }

}
