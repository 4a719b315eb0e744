/*
 * Fetches one store's info by id, with type fixed at 1, and reads it into the nested
 * StoreInfoResult.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetStoreInfoRequest extends
PostJsonResultRequest<GetStoreInfoRequest.StoreInfoResult>
{

	public GetStoreInfoRequest(int storeId, 
			Listener<GetStoreInfoRequest.StoreInfoResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getStoreShopInfo3.do", listener, errorListener);

		// Unlike the other store requests here, this one calls neither putUserVerifyCode nor
		// putTokenToHeader.
		mRequestArgs.put("smiid", String.valueOf(storeId));
		mRequestArgs.put("type",  1);
	}

	@Override
	protected Response<StoreInfoResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetStoreInfoRequest.StoreInfoResult.class);
	}

	/**
	 * Static nested result; getStoreShopInfoBean returns data as it is, which may be null.
	 */
	public static  class StoreInfoResult extends Result
	{

		public StoreMerchant data;
		
		public StoreMerchant getStoreShopInfoBean()
		{
			return data;
		}
	}
}
