/*
 * Builds the store list query for a menu, a sort type and optional screen filters in the current
 * city. It asks for the first page of 20 stores and reads the reply as a GetStoresResult.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

public class GetStoresRequest extends
PostJsonResultRequest<GetStoresResult>
{

	public GetStoresRequest(int totalCount, int menuFirstId, int menuSecondId,
			int storeSortType, ArrayList<Integer> storeScreenTypes,
			Listener<GetStoresResult> listener, ErrorListener errorListener)
	{
		super(Method.GET, "getStoreShopList3.do", listener, errorListener);
		putUserVerifyCode();
		mRequestArgs.put("totalCount", String.valueOf(totalCount));
		mRequestArgs.put("sgmfid", String.valueOf(menuFirstId));
		mRequestArgs.put("sgmsid", String.valueOf(menuSecondId));
		mRequestArgs.put("storeSortType", String.valueOf(storeSortType));
		// storeScreenTypes must not be null, because isEmpty is called on it. An empty list leaves
		// the key out; otherwise the list is put as it is rather than as a string.
		if(!storeScreenTypes.isEmpty()){
			mRequestArgs.put("storeScreenTypes", storeScreenTypes);
		}
		
		// AddressCache's entry must be non-null, because getCiid is called on it.
		mRequestArgs.put("ciid", String.valueOf(AddressCache.getInstance().getEntry().getCiid()));
		// Page number and size are fixed, so this request always asks for page 0 with 20 entries;
		// totalCount is the only count the caller sets.
		mRequestArgs.put("pageNum", 0);
		mRequestArgs.put("pageSize", 20);
	}


	@Override
	protected Response<GetStoresResult> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GetStoresResult.class);
	}

}
