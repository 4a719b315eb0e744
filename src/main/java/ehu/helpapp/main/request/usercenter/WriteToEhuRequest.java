/*
 * Posts a free-text message to v/feedback.do with only the user verify code and no token header,
 * and parses the reply as a plain Result. Like the logout request, it uses PostResultRequest and a
 * .do path.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostResultRequest;

/**
 * 写给ehu
 * 
 */
public class WriteToEhuRequest extends PostResultRequest<Result> {

    public WriteToEhuRequest(String content,Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("v/feedback.do", listener, errorListener);
        mRequestArgs.put("content", content);
        putUserVerifyCode();
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
