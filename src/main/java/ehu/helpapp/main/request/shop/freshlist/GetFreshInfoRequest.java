/*
 * Fetches the details of one fresh-goods item by its fiid. The reply is parsed into the inner
 * RequestResult wrapper, and onSuccess unwraps its fresh field, so the listener gets a FreshInfo
 * rather than the wrapper.
 */
package ehu.helpapp.main.request.shop.freshlist;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.shop.FreshInfo;
import ehu.helpapp.main.request.PostDataRequest;

public class GetFreshInfoRequest extends PostDataRequest<FreshInfo, GetFreshInfoRequest.RequestResult> {

	public GetFreshInfoRequest(int fiid,
			Response.Listener<FreshInfo> listener, Response.ErrorListener errorListener) {
		super("getFreshDetails.do", listener, errorListener);
		
		// The int id is sent as its decimal string, for example 42 becomes "42".
		mRequestArgs.put("fiid",String.valueOf(fiid));
	}
	 @Override
	protected Response<FreshInfo> parseNetworkResponse(NetworkResponse response) {
			return parseSimpleResponse(response, RequestResult.class);
	}

	@Override
	protected FreshInfo onSuccess(RequestResult t) {
		return t.fresh;
	}
	class RequestResult extends Result{
		public FreshInfo fresh;
	}
}
