/*
 * Entries are read from data of the response object. Each carries the account type, amount,
 * request time, review status and review time as the server sends them.
 */
package ehu.helpapp.main.entry.finance;

import ehu.helpapp.main.entry.Result;
import java.util.List;

/**
 * 一条提现记录；也是提现列表的应答，data 为列表。
 * accountType 1 支付宝，其它微信；status 0 审核中，1 通过，2 驳回。
 */
public class WithdrawRecord extends Result {
    private int accountType;
    /**
     * Held as a double, so a decimal amount such as 0.1 is stored approximately rather than
     * exactly.
     */
    private double amount;
    private String createTime;
    /**
     * Stored as a raw int with no range check, so a code outside the known ones is kept as is.
     */
    private int status;
    private String reviewTime;

    public List<WithdrawRecord> data;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

}
