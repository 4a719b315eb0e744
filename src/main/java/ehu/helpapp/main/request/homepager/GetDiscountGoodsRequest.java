/*
 * Builds a GET to home/changeBatchDiscountGoods with the user verify code, an optional page id and
 * the default store id from the merchant cache, and parses the reply into GoodsInfo.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.homepager.GoodsInfo;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetDiscountGoodsRequest extends PostJsonResultRequest<GoodsInfo> {

    public GetDiscountGoodsRequest(int pageId, Listener<GoodsInfo> listener,
                                   ErrorListener errorListener) {
        super(Method.GET, "home/changeBatchDiscountGoods", listener, errorListener);
        putUserVerifyCode();
        // A pageId of 0 is left out, so that request goes without a page id.
        if (0 != pageId) {
            mRequestArgs.put("pageId", pageId);
        }
        // Unlike GetAdsInfoRequest, smiid is sent here with no content check.
        mRequestArgs.put("smiid", MerchantCache.getInstance().getDefaultStoreId());
    }

    @Override
    protected Response<GoodsInfo> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GoodsInfo.class);
    }
}
