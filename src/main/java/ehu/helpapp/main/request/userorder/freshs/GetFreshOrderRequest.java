/*
 * Loads the user's fresh orders from "v/getMyFreshOrderList.do". It sends the user verify code
 * with foid and count as decimal strings, and parses the reply into FreshOrderResult for the
 * listener.
 */
package ehu.helpapp.main.request.userorder.freshs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetFreshOrderRequest extends PostResultRequest<FreshOrderResult> {

    public GetFreshOrderRequest(int foid, int count, Response.Listener<FreshOrderResult> listener, Response.ErrorListener errorListener) {
        super("v/getMyFreshOrderList.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("foid", String.valueOf(foid));
        mRequestArgs.put("count", String.valueOf(count));
    }

    @Override
    protected Response<FreshOrderResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, FreshOrderResult.class);
    }
}
