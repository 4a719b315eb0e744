/*
 * Asks the server at the host given by Domain.getPAYDPOINT() to move one goods order from one
 * status to another. The request carries the token header, the source and appType headers and the
 * user verify code, then the arguments. The reply is parsed as PostOrderStatusResult.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

//更新订单状态
public class PostOrderStatusRequest extends PostJsonResultRequest<PostOrderStatusResult> {

	public PostOrderStatusRequest(long foId, int beforeState,int afterState, Response.Listener<PostOrderStatusResult> listener,
			Response.ErrorListener errorListener) {
		super(Domain.getPAYDPOINT(), "order/v/updateGoodsOrderStatus", listener, errorListener);
		putTokenToHeader();

		// source is 1 both as a header here and as a request argument below.
		mHeader.put("source", String.valueOf(1));
		mHeader.put("appType", "1");

		putUserVerifyCode();

		// A foId of 0 leaves the key out.
		if(foId != 0){
			mRequestArgs.put("foId", String.valueOf(foId));
		}
		// The two statuses are sent only together: with states 2 and 0, neither key is sent.
		if(beforeState != 0 && afterState != 0){
			mRequestArgs.put("beforeStatus", String.valueOf(beforeState));
			mRequestArgs.put("afterStatus", String.valueOf(afterState));
		}

		mRequestArgs.put("source", String.valueOf(1));
	}

	@Override
	protected Response<PostOrderStatusResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, PostOrderStatusResult.class);
	}

}
