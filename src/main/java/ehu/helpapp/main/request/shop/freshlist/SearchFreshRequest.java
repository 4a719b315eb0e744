/*
 * Searches fresh goods by name and parses the reply into the same FreshListResult that the list
 * request uses. The name is the only argument and is sent unchanged as fiName.
 */
package ehu.helpapp.main.request.shop.freshlist;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class SearchFreshRequest extends PostResultRequest<FreshListResult> {

	public SearchFreshRequest(String fiName, Response.Listener<FreshListResult> listener,
			Response.ErrorListener errorListener) {
		super("searchFreshList.do", listener, errorListener);
		mRequestArgs.put("fiName", fiName);
	}

	@Override
	protected Response<FreshListResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, FreshListResult.class);
	}

}
