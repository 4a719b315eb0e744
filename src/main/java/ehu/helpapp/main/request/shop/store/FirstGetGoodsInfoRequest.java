/*
 * Builds a GET-method request for the goods under a store's first-level menu and reads the reply
 * as a GetGoodsAllResult. The request is keyed by smiid and merchant type.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class FirstGetGoodsInfoRequest extends
PostJsonResultRequest<GetGoodsAllResult>
{

	public FirstGetGoodsInfoRequest(int smiid,int mtype, Listener<GetGoodsAllResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getGoodsByMultiFirstMenu", listener, errorListener);

		putUserVerifyCode();
		
		// smiid is put as an int, not a string.
		mRequestArgs.put("smiid", smiid);
		// a merchant type of 0 falls back to 1
		mRequestArgs.put("merchantType", mtype == 0 ? 1 : mtype);
		// Volley's DefaultRetryPolicy here means a 10000 ms timeout, zero retries and a backoff
		// multiplier of 1. One slow reply therefore fails the request instead of resending it.
		setRetryPolicy(new DefaultRetryPolicy(
				10000,
				0,
				1f));
	}

	@Override
	protected Response<GetGoodsAllResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetGoodsAllResult.class);
	}

}
