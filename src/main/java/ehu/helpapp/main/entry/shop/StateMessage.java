/*
 * Holds one entry of an order's status history, fixed at construction and with no setters.
 */
package ehu.helpapp.main.entry.shop;

//订单状态
public class StateMessage {
    private String sgosName;//订单状态名称
    private String createTime;//时间
    private String sgosDescribe;//描述信息

    public StateMessage(String sgosName, String createTime, String sgosDescribe) {
        this.sgosName = sgosName;
        this.createTime = createTime;
        this.sgosDescribe = sgosDescribe;
    }

    /**
     * The getters rename the fields: the summary is the status name and the body is the
     * description.
     */
    public String getSummary() {
        return sgosName;
    }

    public String getTime() {
        return createTime;
    }

    public String getBody() {
        return sgosDescribe;
    }
}
