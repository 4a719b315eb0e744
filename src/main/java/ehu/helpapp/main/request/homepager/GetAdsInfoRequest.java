/*
 * Posts to home/getBannerDetailsInfo with an optional aiid, the goods list from the given ad data,
 * the ciid from the address cache and, when the default merchant has content, its store id; the
 * reply is parsed into AdsInfoResult.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.entry.homepager.AdsActData;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetAdsInfoRequest extends PostJsonResultRequest<AdsInfoResult> {

    public GetAdsInfoRequest(AdsActData actData, int aiid, Listener<AdsInfoResult> listener,
                             ErrorListener errorListener) {
        super("home/getBannerDetailsInfo", listener, errorListener);
        // An aiid of 0 is left out of the arguments.
        if (aiid != 0) {
            mRequestArgs.put("aiid", aiid);
        }
        // Both the ad data and its goods list must be non-null for the goods to be sent.
        if (null != actData && null != actData.getGoodsInfoResponses()) {
            mRequestArgs.put("goodsInfoRequests", actData.getGoodsInfoResponses());
        }
        mRequestArgs.put("ciid", AddressCache.getInstance().getEntry().getCiid());
        // smiid is sent only when the default merchant reports non-empty content.
        if (!MerchantCache.getInstance().getDefaultMerchant().isEmptyContent()) {
            mRequestArgs.put("smiid", MerchantCache.getInstance().getDefaultStoreId());
        }
    }

    @Override
    protected Response<AdsInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, AdsInfoResult.class);
    }

}
