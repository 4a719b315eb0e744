/*
 * Holds one opening span as two strings. Nothing here parses or checks them, so a span that
 * crosses midnight, such as 22:00 to 02:00, is kept exactly as given.
 */
package ehu.helpapp.main.entry.biz;

import java.io.Serializable;

/**
 * 店铺的一段营业时间，格式 HH:mm。
 */
public class OpenShopHours implements Serializable {
    private String startTime;
    private String endTime;

    public OpenShopHours() {
    }

    public OpenShopHours(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
