/*
 * Performs the daily points sign-in by calling v3/edou/signIn with the token header and user
 * verify code. No Method is passed, so the superclass constructor chooses it. The reply is parsed
 * into IntegralInfoResult, the same summary type the info request returns.
 */
package ehu.helpapp.main.request.usercenter.integral;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class IntegralSignInRequest extends PostJsonResultRequest<IntegralInfoResult> {

	public IntegralSignInRequest(Response.Listener<IntegralInfoResult> listener,Response.ErrorListener errorListener) {
		super("v3/edou/signIn", listener, errorListener);
		putTokenToHeader();
		putUserVerifyCode();
	}

	@Override
	protected Response<IntegralInfoResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, IntegralInfoResult.class);
	}

}
