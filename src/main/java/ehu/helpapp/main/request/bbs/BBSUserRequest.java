/*
 * Fetches the current user's permanent address as a Permanent with a GET to
 * v3/getPermanentAddress, on the main endpoint rather than the BBS one.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.bbs.Permanent;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class BBSUserRequest extends PostJsonResultRequest<Permanent> {

    public BBSUserRequest(Response.Listener<Permanent> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getENDPOINT(), "v3/getPermanentAddress", listener, errorListener);
        putTokenToHeader();
        // guid is read from the cached user when the request is built, so the cached entry must
        // already exist or this line throws.
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
    }

    @Override
    protected Response<Permanent> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Permanent.class);
    }
}
