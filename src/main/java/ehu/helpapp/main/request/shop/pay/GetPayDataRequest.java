/*
 * Builds the request that asks for one order's payment data and reads the reply as a
 * PayDataResult. The order id and pay type go into the request arguments, and fixed source and
 * appType values go into the header.
 */
package ehu.helpapp.main.request.shop.pay;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetPayDataRequest extends
PostJsonResultRequest<PayDataResult>
{

	public GetPayDataRequest(long orderId , PayType type , Listener<PayDataResult> listener, ErrorListener errorListener)
	{
		// Uses the constructor that takes the value of Domain.getPAYDPOINT() plus a path, not a
		// Volley method constant.
		super(Domain.getPAYDPOINT(), "market/orderPay/v/generatorOrderPayInfo", listener, errorListener);

		putUserVerifyCode();
		// The order id is sent as a decimal string under forderId.
		mRequestArgs.put("forderId", String.valueOf(orderId));
		// Sends the enum's wire string, e.g. "WECHATPAY" for WEXINPAY.
		mRequestArgs.put("payType", type.type);
		putTokenToHeader();
		mHeader.put("source", "1");
		mHeader.put("appType", "1");
	}

	@Override
	protected Response<PayDataResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, PayDataResult.class);
	}

}
