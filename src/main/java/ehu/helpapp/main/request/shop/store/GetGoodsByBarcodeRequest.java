/*
 * Looks up one goods item by barcode and reads it as GoodsInfo. The lookup is scoped by area and,
 * when a default merchant is cached, by that merchant.
 */
package ehu.helpapp.main.request.shop.store;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.homepager.GoodsInfo;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetGoodsByBarcodeRequest extends
PostJsonResultRequest<GoodsInfo>
{

	public GetGoodsByBarcodeRequest(String goodsCode,
			Listener<GoodsInfo> listener,
			ErrorListener errorListener)
	{
		super(Method.GET, "getGoodsInfoByBarCode3", listener, errorListener);

		putTokenToHeader();
		putUserVerifyCode();
		mRequestArgs.put("barCode", goodsCode);
		// AddressCache's entry must be non-null here, since getCiid is called on it
		// unconditionally.
		mRequestArgs.put("areaCode", AddressCache.getInstance().getEntry().getCiid());
		// With a default merchant, its smiid is added and its area code is put under areaCode
		// after the address-cache ciid. Without one, no smiid is sent and areaCode keeps the ciid.
		if(MerchantCache.getInstance().getDefaultMerchant() != null){
			mRequestArgs.put("smiid", MerchantCache.getInstance().getDefaultMerchant().getSmiid());
			mRequestArgs.put("areaCode", MerchantCache.getInstance().getDefaultMerchant().getAreaCode());
		}
	}

	@Override
	protected Response<GoodsInfo> parseNetworkResponse(
			NetworkResponse response)
	{
		return parseSimpleResponse(response, GoodsInfo.class);
	}
}
