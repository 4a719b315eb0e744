/*
 * Loads the user's run orders from "v/getMyHelpList.do". It sends the user verify code with hsid
 * and count as decimal strings, and parses the reply into RunOrderResult for the listener.
 */
package ehu.helpapp.main.request.userorder.runorder;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetMyRunOrderRequest extends PostResultRequest<RunOrderResult> {

    public GetMyRunOrderRequest(int hsid, int count, Response.Listener<RunOrderResult> listener, Response.ErrorListener errorListener) {
        super("v/getMyHelpList.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("hsid", String.valueOf(hsid));
        mRequestArgs.put("count", String.valueOf(count));
    }

    @Override
    protected Response<RunOrderResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, RunOrderResult.class);
    }
}
