/*
 * Posts a send-express request to v/sendExpress.do with the user verify code, parses the reply
 * into a plain Result, and sets its own success code.
 */
package ehu.helpapp.main.request.express;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostResultRequest;

public class SendExpressRequest extends PostResultRequest<Result> {
    public SendExpressRequest(Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("v/sendExpress.do", listener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

    @Override
    protected int[] getSuccessCode() {
        // Only the code 20002 counts as success for this request, replacing whatever the base
        // class's getSuccessCode returns.
        return new int[]{20002};
    }
}
