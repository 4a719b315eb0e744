/*
 * Holds one arrival notice: an id, the courier company, the tracking number and a creation time.
 */
package ehu.helpapp.main.entry;

/**
 * 到货通知
 */
public class ArrivedExpress {
    /**
     * Identifier of the notice; unlike Community, this class has no database column annotations.
     */
    private int eaid;

    /**
     * 快递公司名
     */
    private String company;

    /**
     * 快递号
     */
    private String expressNo;

    /**
     * 创建时间
     */
    private long createTime;


    public void setEaid(int eaid) {
        this.eaid = eaid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEaid() {
        return eaid;
    }

    public String getCompany() {
        return company;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
