/*
 * Fetches the details of one fresh order by its foid from "v/getOrderDetails.do". It adds the user
 * verify code to the arguments and parses the reply into FreshOrderInfoResult for the listener.
 */
package ehu.helpapp.main.request.userorder.freshs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetFreshOrderInfoRequest extends PostResultRequest<FreshOrderInfoResult> {

    public GetFreshOrderInfoRequest(int foid, Response.Listener<FreshOrderInfoResult> listener, Response.ErrorListener errorListener) {
        super("v/getOrderDetails.do", listener, errorListener);
        mRequestArgs.put("foid", String.valueOf(foid));
        putUserVerifyCode();
    }

    @Override
    protected Response<FreshOrderInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, FreshOrderInfoResult.class);
    }
}
