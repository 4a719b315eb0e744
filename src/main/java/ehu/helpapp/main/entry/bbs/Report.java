/*
 * Request body for filing a report, built through its setters. It names the reporting user and the
 * reported user separately. It carries the reason both as free text and as an id, matching the
 * reportId and reason pair of DefaultReason.
 */
package ehu.helpapp.main.entry.bbs;

/**
 * 举报的请求体。
 */
public class Report {
    private int reportType;
    /**
     * Names the reported post; every int field defaults to 0 when it is not set.
     */
    private int reportPostId;
    private int reportUserId;
    private int reportedUserId;
    private String reportReason;
    private int reportReasonId;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportPostId() {
        return reportPostId;
    }

    public void setReportPostId(int reportPostId) {
        this.reportPostId = reportPostId;
    }

    public int getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(int reportUserId) {
        this.reportUserId = reportUserId;
    }

    public int getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(int reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public int getReportReasonId() {
        return reportReasonId;
    }

    public void setReportReasonId(int reportReasonId) {
        this.reportReasonId = reportReasonId;
    }

}
