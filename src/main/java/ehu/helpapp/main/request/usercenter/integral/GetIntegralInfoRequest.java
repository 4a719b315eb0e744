/*
 * Reads the user's points summary with a GET to v3/edou/getEdouInfo, adding the token header and
 * user verify code. The reply is parsed into IntegralInfoResult, the same type the sign-in request
 * returns.
 */
package ehu.helpapp.main.request.usercenter.integral;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetIntegralInfoRequest extends PostJsonResultRequest<IntegralInfoResult> {

	public GetIntegralInfoRequest(Response.Listener<IntegralInfoResult> listener,Response.ErrorListener errorListener) {
		super(Method.GET,"v3/edou/getEdouInfo", listener, errorListener);
		putTokenToHeader();
		putUserVerifyCode();
	}

	@Override
	protected Response<IntegralInfoResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, IntegralInfoResult.class);
	}
}
