/*
 * Builds a GET-method request for a store's first page of data and reads it as a
 * FirstGetStoreInfoResult: the merchant info, goods sorts and first-level menus.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class FirstGetStoreInfoRequest extends
PostJsonResultRequest<FirstGetStoreInfoResult>
{

	public FirstGetStoreInfoRequest(int storeId, 
			Listener<FirstGetStoreInfoResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getStoreShopGoodsList3.do", listener, errorListener);
		
		putUserVerifyCode();
		// The store id is sent as a string under the key smiid.
		mRequestArgs.put("smiid", String.valueOf(storeId));
	}

	@Override
	protected Response<FirstGetStoreInfoResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, FirstGetStoreInfoResult.class);
	}

}
