/*
 * Loads the list of forum sections with a GET to forums and parses the reply into the nested
 * BBSForumsResult, whose data holds BBSForums items.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.BBSForums;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

/**
 * 论坛板块
 */
public class GetForumsRequest extends PostJsonResultRequest<GetForumsRequest.BBSForumsResult> {
    public GetForumsRequest(Response.Listener<BBSForumsResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "forums", listener,
                errorListener);
        putTokenToHeader();
    }

    @Override
    protected Response<BBSForumsResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, BBSForumsResult.class);
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing GetForumsRequest.
     */
    public class BBSForumsResult extends Result{
        public ArrayList<BBSForums> data;
    }
}
