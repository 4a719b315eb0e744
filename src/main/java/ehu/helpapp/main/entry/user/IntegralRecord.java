/*
 * One points record, read from data when the object is a list response. type selects the kind,
 * title, des and icon describe it, score holds the amount and createTime stays a raw string.
 */
package ehu.helpapp.main.entry.user;

import ehu.helpapp.main.entry.Result;
import java.util.List;

/**
 * 一条易豆记录；也是记录列表的应答，data 为列表。type 4 与订单有关。
 */
public class IntegralRecord extends Result {
    private int type;
    private String title;
    private String des;
    private String icon;
    /**
     * An int taken as the server sends it, with no clamp or check on sign or size here.
     */
    private int score;
    private String createTime;

    public List<IntegralRecord> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
