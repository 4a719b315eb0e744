/*
 * Fetches a single address by its uaid and adds the returned Address to AddressCache. Unlike the
 * add, change and delete requests, it posts no ChangeAddress event after updating the cache.
 */
package ehu.helpapp.main.request.address.getaddress;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostResultRequest;

public class GetAddressByIdRequest extends PostResultRequest<GetAddressResult>{
    private AddressCache addressCache = AddressCache.getInstance();

    /**
     *
     * @param uaid addressId
     */
    public GetAddressByIdRequest(int uaid, Response.Listener<GetAddressResult> responseListener, Response.ErrorListener errorListener) {
        super("v/getUserAddress.do", responseListener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("uaid", String.valueOf(uaid));
    }

    @Override
    protected Response<GetAddressResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetAddressResult.class);
    }

    @Override
    protected void onSuccess(GetAddressResult result) {
        // The Address comes from the communityBean field of GetAddressResult, read through
        // getAddress.
        AddressCache.getInstance().addToCacheList(result.getAddress());
    }
}
