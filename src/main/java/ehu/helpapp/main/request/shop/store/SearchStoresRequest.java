/*
 * Searches stores by text in the city from AddressCache, passing totalCount, and reads the reply
 * as a GetStoresResult, the same type GetStoresRequest uses.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class SearchStoresRequest extends
PostJsonResultRequest<GetStoresResult>
{

	public SearchStoresRequest(String shopSearchContent,
				int totalCount , Listener<GetStoresResult> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "searchStoreShopList2.do", listener, errorListener);

		putUserVerifyCode();
		mRequestArgs.put("searchContent" , shopSearchContent);
		mRequestArgs.put("totalCount" , String.valueOf(totalCount));
		// AddressCache's entry must be non-null, since getCiid is called on it; the city id is
		// sent as a string.
		mRequestArgs.put("ciid", String.valueOf(AddressCache.getInstance().getEntry().getCiid()));
	}

	@Override
	protected Response<GetStoresResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetStoresResult.class);
	}

}
