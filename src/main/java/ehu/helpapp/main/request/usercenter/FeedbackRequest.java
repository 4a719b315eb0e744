/*
 * Submits a feedback text to v3/feedback with the user verify code and token header, and treats
 * the reply as a plain Result. No Method is passed, so the superclass constructor chooses it.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 意见反馈
 *
 */
public class FeedbackRequest extends PostJsonResultRequest<Result> {

	public FeedbackRequest(String content, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		super("v3/feedback", listener, errorListener);
		putUserVerifyCode();
		putTokenToHeader();
		mRequestArgs.put("content", content);
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, Result.class);
	}

}
