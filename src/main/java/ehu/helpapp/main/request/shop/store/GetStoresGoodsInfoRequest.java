/*
 * Requests info for several stores and their first-level menus, read as a MultiStoreInfoResult.
 * merchantType is chosen from the size of the MerchantCache list.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetStoresGoodsInfoRequest extends
PostJsonResultRequest<MultiStoreInfoResult>
{

	public GetStoresGoodsInfoRequest(int smiid, 
			Listener<MultiStoreInfoResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getMultiStoreShopInfo", listener, errorListener);
		putUserVerifyCode();
		mRequestArgs.put("smiid",  smiid);
		// More than one cached merchant sends merchantType 2; one or zero sends 1. For example, a
		// list of 3 gives 2.
		if(MerchantCache.getInstance().getList().size()>1){
			mRequestArgs.put("merchantType", 2);
		}else{
			mRequestArgs.put("merchantType", 1);
		}
	}

	@Override
	protected Response<MultiStoreInfoResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, MultiStoreInfoResult.class);
	}

}
