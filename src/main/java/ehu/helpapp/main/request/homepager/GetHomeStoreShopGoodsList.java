/*
 * Posts to getHomeStoreShopGoodsList2.do with a first menu id, a sort type, optional second menu
 * ids and the ciid from the address cache, and parses the reply into the nested response holding a
 * list of StoreMerchant entries.
 */
package ehu.helpapp.main.request.homepager;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.ArrayList;

public class GetHomeStoreShopGoodsList extends PostJsonResultRequest<GetHomeStoreShopGoodsList.HomeMerchantAndGoodsListResponse> {

    public GetHomeStoreShopGoodsList(String firstMenuId, int storeSortType, String secondMenuIds, Listener<HomeMerchantAndGoodsListResponse> listener, ErrorListener errorListener) {
        super("getHomeStoreShopGoodsList2.do", listener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("firstMenuId", firstMenuId);
        // Sort type and ciid are sent here as strings, while several other requests in this
        // package put numbers.
        mRequestArgs.put("storeSortType", String.valueOf(storeSortType));
        // Null or empty secondMenuIds are left out of the arguments.
        if (!TextUtils.isEmpty(secondMenuIds))
            mRequestArgs.put("secondMenuIds", secondMenuIds);
        mRequestArgs.put("ciid", String.valueOf(AddressCache.getInstance().getEntry().getCiid()));

    }

    @Override
    protected Response<HomeMerchantAndGoodsListResponse> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, HomeMerchantAndGoodsListResponse.class);
    }

    public class HomeMerchantAndGoodsListResponse extends Result {
        private ArrayList<StoreMerchant> data;

        public ArrayList<StoreMerchant> getData() {
            // Returns a fresh empty list instead of null when the payload is missing, so callers
            // can loop without a null check; adding to that empty list does not change the stored
            // data.
            return null == data ? new ArrayList<StoreMerchant>() : data;
        }
    }
}
