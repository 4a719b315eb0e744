/*
 * Sends a GET to a caller-supplied url for the home half-price activity, with the cached address's
 * ciid and the given type as arguments, and parses the reply into HalfPriceResult.
 */
package ehu.helpapp.main.request.promotion;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 主页半价活动接口
 */
public class GetHalfPriceRequest extends
		PostJsonResultRequest<HalfPriceResult> {

	public GetHalfPriceRequest(String url, int type, Response.Listener<HalfPriceResult> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url,
				listener, errorListener);
		// Both ciid and type go out as strings, and the cached address entry must exist.
		mRequestArgs.put("ciid", String.valueOf(AddressCache.getInstance().getEntry().getCiid()));
		mRequestArgs.put("type", String.valueOf(type));
	}

	@Override
	protected Response<HalfPriceResult> parseNetworkResponse(
			NetworkResponse response) {
		return parseSimpleResponse(response, HalfPriceResult.class);
	}
}
