/*
 * Posts a lease request for one tool to v/sendToolLease.do with the user verify code added, and
 * parses the reply into a plain Result.
 */
package ehu.helpapp.main.request.commnuity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostResultRequest;

public class LeaseToolRequest extends PostResultRequest<Result> {

    public LeaseToolRequest(int tid, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("v/sendToolLease.do", listener, errorListener);
        putUserVerifyCode();
        // The tid argument is sent under the key tiid and converted to a String first, as the
        // numeric tip is in SendHelpRequest.
        mRequestArgs.put("tiid", String.valueOf(tid));
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }


}
