/*
 * Sends a GET for the data needed to place an order again. The request carries the token header,
 * the current user's guid and the order id, and its reply is parsed as MoreOrderInfoResult.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class MoreOrderRequest extends PostJsonResultRequest<MoreOrderInfoResult> {

	public MoreOrderRequest(long foId, Response.Listener<MoreOrderInfoResult> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, "v3/order/getOrderAgain", listener, errorListener);

		putTokenToHeader();

		// The guid is read from UserCache when the request is built, so a later change of user
		// does not affect it.
		mRequestArgs.put("guid",UserCache.getInstance().getEntry().guid);
		mRequestArgs.put("foId",String.valueOf(foId));

	}

	@Override
	protected Response<MoreOrderInfoResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, MoreOrderInfoResult.class);
	}



}
