/*
 * Fetches the preset report reasons with a GET to posts/defaultReasons, adding no arguments of its
 * own, and parses them into DefaultReason.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.bbs.DefaultReason;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 获取举报理由
 */
public class GetReportReasonRequest extends PostJsonResultRequest<DefaultReason> {
    public GetReportReasonRequest(Response.Listener<DefaultReason> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/defaultReasons", listener,
                errorListener);
        putTokenToHeader();
    }
    @Override
    protected Response<DefaultReason> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, DefaultReason.class);
    }
}
