/*
 * Holder pairing an fiid with a cover image URL, using plain setters and getters.
 */
package ehu.helpapp.main.entry.homepager;

/**
 * Describe:分区推荐的生鲜/全球购物店
 */


public class RecommendFresh {

    private int fiid;
    private String coverUrl;

    public void setFiid(int fiid) {
        this.fiid = fiid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getFiid() {
        return fiid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
