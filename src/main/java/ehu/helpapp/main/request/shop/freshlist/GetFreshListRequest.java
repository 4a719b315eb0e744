/*
 * Requests a page of fresh goods for a store id, with optional sorting by sales and price. The
 * constructor fills the request arguments and the reply is parsed as a FreshListResult. Rank maps
 * each sort choice to the number sent to the server.
 */
package ehu.helpapp.main.request.shop.freshlist;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetFreshListRequest extends PostResultRequest<FreshListResult> {

	public GetFreshListRequest(int smIds, Integer type, Integer ftid,
			Rank saleRank, Rank priceRank,
			Response.Listener<FreshListResult> listener, Response.ErrorListener errorListener) {
		super("getFreshList.do", listener, errorListener);
		
		mRequestArgs.put("smids", String.valueOf(smIds));
		// type is sent under the key "num" and ftid under "count"; String.valueOf on a null
		// Integer yields the text "null", not an omitted key.
		mRequestArgs.put("num", String.valueOf(type));
		mRequestArgs.put("count", String.valueOf(ftid));
		
		// A null rank leaves the key out entirely, while NULL_ORDER still sends "0".
		if(saleRank != null){
			mRequestArgs.put("saleRank", String.valueOf(saleRank.rank));
		}
		if(priceRank != null){
			mRequestArgs.put("priceRank", String.valueOf(priceRank.rank));
		}
	}

	@Override
	protected Response<FreshListResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, FreshListResult.class);
	}
	
	/**
	 * Sort direction sent as saleRank or priceRank: INVERTDE_ORDER is 1, ASCENDING_ORDER is -1,
	 * NULL_ORDER is 0.
	 */
	public static enum Rank{
		INVERTDE_ORDER(1), 
		ASCENDING_ORDER(-1), 
		NULL_ORDER(0)
		;
		
		private Integer rank;
		private Rank(int rank){
			this.rank = rank;
		}
	}
}
