/*
 * Downloads the user's full address list, sending only the user verify code, and hands the list to
 * AddressCache. No ChangeAddress event is posted after the cache update.
 */
package ehu.helpapp.main.request.address.getaddress;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostResultRequest;
import ehu.helpapp.main.request.address.AddressListResult;

public class GetAddressListRequest extends PostResultRequest<AddressListResult>{

    public GetAddressListRequest(Response.Listener<AddressListResult> responseListener, Response.ErrorListener errorListener) {
        super("v/getUserAddressList.do", responseListener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<AddressListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, AddressListResult.class);
    }

    @Override
    protected void onSuccess(AddressListResult result) {
        // The list arrives in the communitys field of AddressListResult; what the true flag
        // changes is decided by AddressCache.setList.
        AddressCache.getInstance().setList(result.communitys,true);
    }
}
