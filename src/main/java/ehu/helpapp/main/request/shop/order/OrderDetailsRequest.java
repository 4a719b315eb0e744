/*
 * Sends a GET to the host given by Domain.getPAYDPOINT() for the full details of one order. The
 * request carries the token header, an appType header of 1, the user verify code and the order id,
 * and its reply is parsed as OrderDetailsResult.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class OrderDetailsRequest extends PostJsonResultRequest<OrderDetailsResult> {

	public OrderDetailsRequest( long foId,
							 final Response.Listener<OrderDetailsResult> listener,
							 Response.ErrorListener errorListener) {
		super(Request.Method.GET, Domain.getPAYDPOINT(), "order/v/getOrderDetail", listener, errorListener);
		putTokenToHeader();
		mHeader.put("appType", String.valueOf(1));

		putUserVerifyCode();
		mRequestArgs.put("foId", String.valueOf(foId));
	}

	@Override
	protected Response<OrderDetailsResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, OrderDetailsResult.class);
	}

}
