/*
 * Holder for one tool lease: lease id, cover image, tool name, deposit, and creation and overdue
 * times as longs.
 */
package ehu.helpapp.main.entry.community;

/**
 * Describe:租赁信息
 */
public class ToolLeases {

    /**
     * Unlike Tool, this class does not override equals, so two leases with the same tlid are still
     * distinct objects in collections.
     */
    private int tlid;
    private String coverPath;
    private String toolName;
    private int deposit;
    private long createTime;
    private long overdueTime;

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getToolName() {
        return toolName;
    }

    public int getDeposit() {
        return deposit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public int getTlid() {
        return tlid;
    }

    public void setTlid(int tlid) {
        this.tlid = tlid;
    }
}
