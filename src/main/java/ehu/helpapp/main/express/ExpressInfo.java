/*
 * A single parcel record; the history adapter reads arrivedTime, expressCompany, expressNum and
 * pickTime directly through package access.
 */
package ehu.helpapp.main.express;

public class ExpressInfo {

    String createBy;
    String createTime;
    String updateBy;
    String updateTime;
    int expressId;
    int userId;
    String receiverName;
    String receiverPhone;
    String expressCompany;
    String expressNum;
    String arrivedTime;
    String receiveCode;
    String pickTime;
    int smiid;
    int notifyStatus;
    String takedTime;
    int expressStatus;

    /**
     * Sets only four fields. pickTime, which history rows display, stays null.
     */
    public ExpressInfo(String arrivedTime, String expressCompany, String expressNumber, String receiveCode) {
        this.arrivedTime = arrivedTime;
        this.expressCompany = expressCompany;
        expressNum = expressNumber;
        this.receiveCode = receiveCode;
    }
}
