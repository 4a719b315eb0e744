/*
 * Sends a status change for one goods order to the host given by Domain.getPAYDPOINT(), with
 * token, user verify code and fixed source and appType headers, and parses the reply into
 * OrderStateResult.
 */
package ehu.helpapp.main.request.server;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.main.request.shop.order.OrderStateResult;

/**
 * 更新订单状态
 */
public class UpdateServerOrderStatusRequest extends
		PostJsonResultRequest<OrderStateResult>{

	public UpdateServerOrderStatusRequest(long foId, int beforeStatus, int afterStatus,
			Response.Listener<OrderStateResult> listener, Response.ErrorListener errorListener) {
		super(Domain.getPAYDPOINT(), "order/v/updateGoodsOrderStatus", listener, errorListener);
		putTokenToHeader();
		mHeader.put("source", String.valueOf(1));
		mHeader.put("appType", "1");
		putUserVerifyCode();

		// A foId of 0 leaves the argument out.
		if (foId != 0) {
			mRequestArgs.put("foId", String.valueOf(foId));
		}
		// The two statuses are sent only as a pair, so a before status of 2 with an after status
		// of 0 sends neither.
		if (beforeStatus != 0 && afterStatus != 0) {
			mRequestArgs.put("beforeStatus", String.valueOf(beforeStatus));
			mRequestArgs.put("afterStatus", String.valueOf(afterStatus));
		}
		mRequestArgs.put("source", String.valueOf(1));
	}

	@Override
	protected Response<OrderStateResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, OrderStateResult.class);
	}
}
