/*
 * Sends the logout call to v/logOut.do with the user verify code and parses the reply as a plain
 * Result. getSuccessCode is overridden so that 400 is the code treated as success for this
 * request.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostResultRequest;

/**
 * 退出登录
 * 
 */
public class OutLoginRequest extends PostResultRequest<Result> {

	private UserCache userCache;

	public OutLoginRequest(Response.Listener<Result> listener, Response.ErrorListener errorListener) {
		super("v/logOut.do", listener, errorListener);
		userCache = UserCache.getInstance();
		putUserVerifyCode();
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, Result.class);
	}

	@Override
	protected int[] getSuccessCode() {
		return new int[] { 400 };
	}

}
