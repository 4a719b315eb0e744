/*
 * Requests a goods item's details by sgiid, store and type through the PostResultRequest base,
 * reading the reply as a GetGoodsInfoResult.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.biz.MerchantGoods;
import ehu.helpapp.main.request.PostResultRequest;

public class GetGoodsInfoRequest extends
PostResultRequest<GetGoodsInfoResult>
{

	public GetGoodsInfoRequest(MerchantGoods stg,  
			Listener<GetGoodsInfoResult> listener,
			ErrorListener errorListener)
	{
		super("getShopGoodsDetails2.do", listener, errorListener);

		putUserVerifyCode();
		// Every argument here is put as a string.
		mRequestArgs.put("sgiid",  String.valueOf(stg.getSgiid()));
		// A zero smiid on the goods means no store is set, so the default store id from
		// MerchantCache is sent instead. For example, smiid 0 with a default store of 12 sends
		// "12".
		if(stg.smiid!=0){
			mRequestArgs.put("smiid",  String.valueOf(stg.smiid));
		}else{
			mRequestArgs.put("smiid",  String.valueOf(MerchantCache.getInstance().getDefaultStoreId()));
		}
		mRequestArgs.put("type",  String.valueOf(stg.getType()));
	}

	@Override
	protected Response<GetGoodsInfoResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetGoodsInfoResult.class);
	}

}
