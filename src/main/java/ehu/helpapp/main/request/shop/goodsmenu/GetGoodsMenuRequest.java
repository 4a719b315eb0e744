/*
 * Loads the goods catalogue. It takes no arguments besides the callbacks, posts to getMenuList.do
 * and parses the reply as GoodsMenuResult.
 */
package ehu.helpapp.main.request.shop.goodsmenu;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

/**
 * 商品目录
 */
public class GetGoodsMenuRequest extends PostResultRequest<GoodsMenuResult> {

	public GetGoodsMenuRequest( 
			Response.Listener<GoodsMenuResult> listener, Response.ErrorListener errorListener) {
		super("getMenuList.do", listener, errorListener);
	}

	@Override
	protected Response<GoodsMenuResult> parseNetworkResponse(NetworkResponse response) {
		return parseSimpleResponse(response, GoodsMenuResult.class);
	}

}
