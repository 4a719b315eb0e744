/*
 * Sends a GET to the host given by Domain.getPAYDPOINT() for the status history of one order. The
 * request carries the token header, an appType header of 1, the current user's guid and the order
 * id. The reply is parsed as OrderStateResult.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class OrderStateRequest extends PostJsonResultRequest<OrderStateResult> {

	public OrderStateRequest(Long fgo_id, Response.Listener<OrderStateResult> listener,
	                     Response.ErrorListener errorListener) {
		super(Request.Method.GET, Domain.getPAYDPOINT(), "order/v/getOrderStatusList", listener, errorListener);
		putTokenToHeader();
		mHeader.put("appType",String.valueOf(1));
		mRequestArgs.put("guid",UserCache.getInstance().getEntry().guid);
		// String.valueOf on a null Long sends the text "null" instead of throwing.
		mRequestArgs.put("foId",String.valueOf(fgo_id));
	}

	@Override
	protected Response<OrderStateResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, OrderStateResult.class);
	}


}
