/*
 * Posts to market/getOftenBuyInfo.do with the user verify code, the ciid from the address cache
 * and a list of sgiids, and parses the reply into OftenBuyStoreResult, the stores for those goods.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostResultRequest;
import ehu.helpapp.utils.HttpAinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GetOftenBuyStoreRequest
 * @Description: 获取商品所在的店铺
 */
public class GetOftenBuyStoreRequest extends
        PostResultRequest<OftenBuyStoreResult> {

    public GetOftenBuyStoreRequest(List sgiids, Listener<OftenBuyStoreResult> listener,
                                   ErrorListener errorListener) {
        super("market/getOftenBuyInfo.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("ciid", String.valueOf(AddressCache.getInstance().getEntry().getCiid()));
        // The id list goes into a separate params list rather than the argument map; a new list
        // replaces any params list set before.
        mParamsList = new ArrayList<>();
        // HttpAinUtil builds the list entry from the ids and the key name sgiids.
        mParamsList.add(HttpAinUtil.getListParams(sgiids, "sgiids"));
    }

    @Override
    protected Response<OftenBuyStoreResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, OftenBuyStoreResult.class);
    }
}
