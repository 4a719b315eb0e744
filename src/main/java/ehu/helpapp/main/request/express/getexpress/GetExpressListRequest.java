/*
 * Posts to the v/getExpressList.do path with the user's verify code added, and turns the reply
 * into a GetExpressListResult that goes to the listener, or reports failure to the error listener.
 */
package ehu.helpapp.main.request.express.getexpress;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostResultRequest;

public class GetExpressListRequest extends 
		PostResultRequest<GetExpressListResult> {

	public GetExpressListRequest(
			Listener<GetExpressListResult> listener, ErrorListener errorListener) {
		super("v/getExpressList.do", listener, errorListener);
		putUserVerifyCode();
	}

	@Override
	protected Response<GetExpressListResult> parseNetworkResponse(NetworkResponse response) {
		// Passes the raw response and the target class to the parent's parseSimpleResponse.
		return parseSimpleResponse(response, GetExpressListResult.class);
	}

}
