/*
 * Marks a user address as permanent with a PUT to v3/updateUserAddress, using the superclass
 * constructor that takes no domain argument.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class PutUserAddressRequest extends PostJsonResultRequest<Result>{
    public PutUserAddressRequest(int userAddressId,Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, "v3/updateUserAddress", listener,
                errorListener);
        putTokenToHeader();
        mRequestArgs.put("uaid", userAddressId);
        // permanent is always true, so this request only ever sets an address as permanent.
        mRequestArgs.put("permanent", true);
        // guid comes from the cached user, which must exist when the request is built.
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
    }
    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }
}
