/*
 * Searches a store's goods by text and reads the matches as a GetGoodsResult, with merchantType
 * picked from isself.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class SearchGoodsRequest extends
PostJsonResultRequest<GetGoodsResult>
{

	public SearchGoodsRequest(int storeId, String goodsSearchContent ,boolean isself,
			Listener<GetGoodsResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "searchShopGoodsList400", listener, errorListener);

		putUserVerifyCode();
		putTokenToHeader() ;
		mRequestArgs.put("smiid",  String.valueOf(storeId));
		mRequestArgs.put("searchContent",  goodsSearchContent);
		// isself true sends merchantType 1 and false sends 2; searchType is always 2.
		if(isself){
			mRequestArgs.put("merchantType",  1);
		}else{
			mRequestArgs.put("merchantType",  2);
		}
		mRequestArgs.put("searchType", 2);
	
	}

	@Override
	protected Response<GetGoodsResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetGoodsResult.class);
	}

}
