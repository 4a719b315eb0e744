/*
 * Reason entries are read from data of the response object; the two-argument constructor builds a
 * single entry directly and leaves data null.
 */
package ehu.helpapp.main.entry.bbs;

import ehu.helpapp.main.entry.Result;
import java.util.List;

/**
 * 举报原因；也是原因列表的应答，data 为列表。
 */
public class DefaultReason extends Result {
    private int reportId;
    private String reason;

    /**
     * Elements are DefaultReason instances too, so the same type serves as both the wrapper and
     * each entry.
     */
    public List<DefaultReason> data;

    public DefaultReason() {
    }

    public DefaultReason(int reportId, String reason) {
        this.reportId = reportId;
        this.reason = reason;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
