/*
 * Plain holder for an errand order: its content, tip, creation time, help status and hsid. The
 * status is exposed only as a boolean.
 */
package ehu.helpapp.main.entry.community;

/**
 * Describe:代跑订单
 */
public class RunOrder {

    private String content;
    private int tip;
    private long createTime;
    private int helpStatus;
    private int hsid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHelpStatus(int helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getContent() {
        return content;
    }

    public int getTip() {
        return tip;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * True only when helpStatus is 1. The default 0 and any other value mean not over. The result
     * is a boxed Boolean, but it is never null.
     */
    public Boolean getHelpIsOver() {
        return helpStatus == 1;
    }

    public int getHsid() {
        return hsid;
    }

    public void setHsid(int hsid) {
        this.hsid = hsid;
    }
}
