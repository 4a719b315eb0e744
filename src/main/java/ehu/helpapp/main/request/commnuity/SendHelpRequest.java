/*
 * Posts a help message with its content and a tip value to v/sendHelp.do with the user verify code
 * added, and parses the reply into a plain Result.
 */
package ehu.helpapp.main.request.commnuity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostResultRequest;

public class SendHelpRequest extends PostResultRequest<Result> {

    public SendHelpRequest(String content, int tip, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("v/sendHelp.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("content", content);
        // tip is turned into a String before it is put, while content goes in exactly as the
        // caller passed it.
        mRequestArgs.put("tip", String.valueOf(tip));
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }


}
