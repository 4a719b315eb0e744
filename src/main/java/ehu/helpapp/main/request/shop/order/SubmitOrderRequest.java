/*
 * Submits a cart as an order. The constructor turns the address id, receive type, content,
 * optional remark, total price and payment choice into request arguments. The goods list goes into
 * a separate parameter list through HttpAinUtil. The reply is parsed as SubmitOrderResult, and
 * this request supplies its own set of success codes.
 */
package ehu.helpapp.main.request.shop.order;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.shop.CartFresh;
import ehu.helpapp.main.request.PostResultRequest;
import ehu.helpapp.utils.HttpAinUtil;

import java.util.ArrayList;

public class SubmitOrderRequest extends PostResultRequest<SubmitOrderResult> {

	public SubmitOrderRequest(int uaid, ReceiveType receiveType, 
			String content, String remark, double totalPrice,
			ArrayList<CartFresh> goods, boolean payOnline,
			Response.Listener<SubmitOrderResult> listener, Response.ErrorListener errorListener) {
		super("v/settleAccount.do", listener, errorListener);
		
		putUserVerifyCode();
		mRequestArgs.put("uaid", String.valueOf(uaid));
		// A null receiveType throws NullPointerException here, because its code is read directly.
		mRequestArgs.put("receiveType", String.valueOf(receiveType.code));
		mRequestArgs.put("content", content);
		if(remark != null){
			mRequestArgs.put("remark", remark);
		}

		// String.valueOf of a double keeps a decimal point, for example 10 becomes "10.0" and 12.5
		// becomes "12.5".
		mRequestArgs.put("totalPrice", String.valueOf(totalPrice));

		// Online payment is sent as 2 and any other choice as 1.
		mRequestArgs.put("payType", String.valueOf(payOnline ? 2 : 1));

		// A new list replaces any earlier parameter list, so the goods entry is the only one it
		// holds.
		mParamsList = new ArrayList<>();
		mParamsList.add(HttpAinUtil.getListParams(goods, "goods"));
	}

	@Override
	protected Response<SubmitOrderResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, SubmitOrderResult.class);
	}
	
	@Override
	protected int[] getSuccessCode(){
		return new int[]{31003, 31004, 31011};
	}
	
	/**
	 * The delivery mode sent as receiveType: TAKE_THEIR is 1 and HOME_DELIVER is 2.
	 */
	public static enum ReceiveType{
		TAKE_THEIR(1), HOME_DELIVER(2);
		private Integer code;
		private ReceiveType(int code){
			this.code = code;
		}
	}

}
