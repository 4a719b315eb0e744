/*
 * Fetches the current user's feedback history with a GET to v3/feedbackList and parses the reply
 * into FeedbackListResult. The request has no arguments of its own beyond the token header and the
 * user verify code.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Feedback;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

public class FeedbackListRequest extends PostJsonResultRequest<FeedbackListRequest.FeedbackListResult> {

    public FeedbackListRequest(
            Response.Listener<FeedbackListResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET,"v3/feedbackList", listener, errorListener);
        putTokenToHeader();
        putUserVerifyCode();
    }

    @Override
    protected Response<FeedbackListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, FeedbackListResult.class);
    }
    
    public class FeedbackListResult extends Result{
        /**
         * Holds the returned feedback entries as a list.
         */
        public ArrayList<Feedback> feedBacks;
    }
}
