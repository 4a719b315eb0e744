/*
 * Submits a report with a POST to posts/report. It copies six fields of a Report into the
 * arguments and parses the reply into Result.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.Report;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 举报
 */
public class ReportReasonRequest extends PostJsonResultRequest<Result> {
    public ReportReasonRequest(Report report, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Domain.getBBSPoint(), "posts/report", listener, errorListener);
        putTokenToHeader();
        // Each getter is read once, at construction, so later changes to report are not sent. A
        // null report throws here.
        mRequestArgs.put("reportPostId",report.getReportPostId());
        mRequestArgs.put("reportReason",report.getReportReason());
        mRequestArgs.put("reportReasonId", report.getReportReasonId());
        mRequestArgs.put("reportType",report.getReportType());
        mRequestArgs.put("reportUserId",report.getReportUserId());
        mRequestArgs.put("reportedUserId",report.getReportedUserId());
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }
}
