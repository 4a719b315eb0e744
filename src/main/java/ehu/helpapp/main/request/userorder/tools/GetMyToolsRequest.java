/*
 * Loads the user's tool leases from "v/getMyToolLeaseList.do". It sends the user verify code with
 * tlid and count as decimal strings, and parses the reply into ToolsOrderResult for the listener.
 */
package ehu.helpapp.main.request.userorder.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetMyToolsRequest extends PostResultRequest<ToolsOrderResult> {

    public GetMyToolsRequest(int tlid, int count, Response.Listener<ToolsOrderResult> listener, Response.ErrorListener errorListener) {
        super("v/getMyToolLeaseList.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("tlid", String.valueOf(tlid));
        mRequestArgs.put("count", String.valueOf(count));
    }

    @Override
    protected Response<ToolsOrderResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ToolsOrderResult.class);
    }
}
