/*
 * Deletes an address on the server by its uaid. On success it removes the matching entry from
 * AddressCache and posts a ChangeAddress event.
 */
package ehu.helpapp.main.request.address;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.eventbus.ChangeAddress;
import ehu.helpapp.main.request.PostResultRequest;

public class DeleteAddressRequest extends PostResultRequest<Result>{
    public DeleteAddressRequest(int uaid, Response.Listener<Result> responseListener, Response.ErrorListener errorListener) {
        super("v/deleteUserAddress.do", responseListener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("uaid", String.valueOf(uaid));
    }
    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

    @Override
    protected void onSuccess(Result result) {
        Address address = new Address();
        // Only the uaid is filled in, parsed back from the string argument stored by the
        // constructor; the cache receives no other fields of the deleted address.
        address.setUaid(Integer.parseInt(mRequestArgs.get("uaid")));
        AddressCache.getInstance().deleteEntry(address);
        BaseApplication.getDefault().post(new ChangeAddress());
    }
}
