/*
 * Posts to v/getOftenFresh.do with the user verify code and parses the reply into
 * OftenPointResult.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostResultRequest;

public class GetOftenPointRequest extends PostResultRequest<OftenPointResult> {

	public GetOftenPointRequest(Listener<OftenPointResult> listener,
			ErrorListener errorListener) {
		super("v/getOftenFresh.do", listener, errorListener);
		putUserVerifyCode();
	}

	@Override
	protected Response<OftenPointResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, OftenPointResult.class);
	}

}
