/*
 * Holder for a rentable tool, whose identity is its tiid alone. equals and hashCode both use only
 * tiid, so lists and hash-based collections treat two Tools with the same tiid as the same tool.
 */
package ehu.helpapp.main.entry.community;

/**
 * Describe:工具
 */
public class Tool {

    private int tiid;
    private String coverPath;
    private String toolName;
    private int stockCount;
    private int deposit;

    public void setTiid(int tiid) {
        this.tiid = tiid;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getTiid() {
        return tiid;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getToolName() {
        return toolName;
    }

    public int getStockCount() {
        return stockCount;
    }

    public int getDeposit() {
        return deposit;
    }

    @Override
    public boolean equals(Object obj) {
        // Other fields are ignored. A null or a non-Tool argument falls back to Object.equals,
        // which returns false because it cannot be this instance.
        if (obj != null && obj instanceof Tool) {
            return tiid == ((Tool) obj).tiid;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returning tiid keeps hashCode consistent with equals.
        return tiid;
    }
}
