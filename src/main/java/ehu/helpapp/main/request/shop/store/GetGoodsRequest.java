/*
 * Builds a GET-method request for a store's goods under a first-level menu (sgmfid) and a
 * second-level menu (sgmsid), and reads the reply as a GetGoodsAllResult.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetGoodsRequest extends
PostJsonResultRequest<GetGoodsAllResult>
{

	public GetGoodsRequest(int smiid, int sgmfid, int sgmsid,int mtype,
			Listener<GetGoodsAllResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getShopGoodsByNavigation3.do", listener, errorListener);

		putUserVerifyCode();
		// The store and menu ids are put as ints.
		mRequestArgs.put("smiid", smiid);
		mRequestArgs.put("sgmfid", sgmfid);
		mRequestArgs.put("sgmsid", sgmsid);
		// a merchant type of 0 falls back to 1
		mRequestArgs.put("merchantType", mtype == 0 ? 1 : mtype);
		// Allows one attempt with a 10000 ms timeout and zero retries, so a timeout goes straight
		// to the error listener.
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
