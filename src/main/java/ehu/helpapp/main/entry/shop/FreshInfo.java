/*
 * Extends Fresh with a detail-page URL and a sales count, each behind a plain getter and setter.
 */
package ehu.helpapp.main.entry.shop;

import java.io.Serializable;

public class FreshInfo extends Fresh implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 123454556234081520L;

    /**
     * 商品详情的URL
     */
    private String fiIntroUrl;

    /**
     * 销量
     */
    private int saleCount;

    public String getFiIntroUrl() {
        return fiIntroUrl;
    }

    public void setFiIntroUrl(String fiIntroUrl) {
        this.fiIntroUrl = fiIntroUrl;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }
}
