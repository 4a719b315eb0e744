/*
 * Sends a DELETE request that moves one goods order from status 2 to status 3. It adds the token
 * header and the user verify code before any arguments. The reply is parsed as a plain Result.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class DeleteOrderRequest extends PostJsonResultRequest<Result> {

	public DeleteOrderRequest(Long fgo_id, Response.Listener<Result> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.DELETE, "v3/order/deleteGoodsOrder", listener, errorListener);

		putTokenToHeader();
		putUserVerifyCode();

		// A foId of 0 leaves the key out; fgo_id is unboxed for this test, so a null Long throws
		// NullPointerException here.
		if(fgo_id != 0){
			mRequestArgs.put("foId", String.valueOf(fgo_id));
		}
		// The status pair is fixed at old 2 and new 3, whatever order is given.
		mRequestArgs.put("oldStatus", String.valueOf(2));
		mRequestArgs.put("newStatus", String.valueOf(3));
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, Result.class);
	}

}
