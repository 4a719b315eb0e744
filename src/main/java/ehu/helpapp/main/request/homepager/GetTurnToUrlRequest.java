/*
 * Posts to getTurnToPage.do with a numeric type sent as a string, parses the reply into the nested
 * UrlResult and passes only its ttpUrl to the listener through onSuccess.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostDataRequest;

public class GetTurnToUrlRequest extends PostDataRequest<String, GetTurnToUrlRequest.UrlResult> {

	public GetTurnToUrlRequest(int type,Listener<String> listener,
			ErrorListener errorListener) {
		super("getTurnToPage.do", listener, errorListener);
		// No verify code or token is added, unlike the other requests here.
		mRequestArgs.put("type", String.valueOf(type));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, UrlResult.class);
	}

	@Override
	protected String onSuccess(UrlResult result) {
		// Hands null to the listener when the reply lacks ttpUrl.
		return result.ttpUrl;
	}
	
	public class UrlResult extends Result{
		public String ttpUrl;
	}

}
