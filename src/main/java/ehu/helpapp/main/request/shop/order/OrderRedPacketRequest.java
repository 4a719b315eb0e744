/*
 * Sends a GET to the host given by Domain.getRedPacket() for the red-packet share information of
 * one order. The request carries the token header and the user verify code, and its reply is
 * parsed as OrderRedPacketResult.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

//获取分享信息
public class OrderRedPacketRequest extends PostJsonResultRequest<OrderRedPacketResult> {

	public OrderRedPacketRequest(long foId, Response.Listener<OrderRedPacketResult> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, Domain.getRedPacket(), "red/v/getRedShareInfo", listener, errorListener);
		putTokenToHeader();
		putUserVerifyCode();
		// foId is put as a long, not converted with String.valueOf as the other requests do.
		mRequestArgs.put("foId", foId);
	}

	@Override
	protected Response<OrderRedPacketResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, OrderRedPacketResult.class);
	}

}
