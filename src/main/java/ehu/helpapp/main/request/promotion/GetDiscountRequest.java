/*
 * Fetches the home page discount activities with a GET for the ciid of the cached address, and
 * parses the reply into DiscountResult.
 */
package ehu.helpapp.main.request.promotion;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 获取专场活动
 */
public class GetDiscountRequest extends
		PostJsonResultRequest<DiscountResult> {

	public GetDiscountRequest(Response.Listener<DiscountResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, "getHomeDiscountActivity.do",
				listener, errorListener);
		// An address entry must already be cached when this request is built, since its ciid is
		// read here.
		mRequestArgs.put("ciid", AddressCache.getInstance().getEntry().getCiid());
	}

	@Override
	protected Response<DiscountResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, DiscountResult.class);
	}
}
