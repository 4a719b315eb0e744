/*
 * Serializable ad or activity banner entry: its image, link, activity name, background, the frame
 * layer it belongs to and an optional nested list of goods. Plain setters and getters carry each
 * field.
 */
package ehu.helpapp.main.entry.homepager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description:码商广告
 */
public class AdsActData implements Serializable {


    private String photoUrl;//图片路径

    private String adUrl;//广告路径
    /**
     * aiid has both a getter and a setter, like the other scalar fields.
     */
    private int aiid;
    private String bannerName;//活动名称
    private String backgroupUrl;//活动背景url
    private int frameType;//在哪一层
    /**
     * AdsGoods is private, so code outside this class cannot name the element type of this list.
     */
    private ArrayList<AdsGoods> goodsInfoResponses;//如果是列表的话，子项

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAiid() {
        return aiid;
    }

    public void setAiid(int aiid) {
        this.aiid = aiid;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBackgroupUrl() {
        return backgroupUrl;
    }

    public void setBackgroupUrl(String backgroupUrl) {
        this.backgroupUrl = backgroupUrl;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public ArrayList<AdsGoods> getGoodsInfoResponses() {
        return goodsInfoResponses;
    }

    public void setGoodsInfoResponses(ArrayList<AdsGoods> goodsInfoResponses) {
        this.goodsInfoResponses = goodsInfoResponses;
    }

    /**
     * AdsGoods is a non-static inner class, so each instance holds a reference to its enclosing
     * AdsActData. Serializing it also serializes that outer object. It has no accessors. type is a
     * boxed Integer, so it can be null when absent.
     */
    private class AdsGoods implements Serializable {
        private int sgiid;
        private Integer type;  //秒杀1,限购2 ,折扣3
    }
}
