/*
 * Fetches the community list for an smiid, sent as a string alongside the user verify code, and
 * parses the reply into GetCellListResult; nothing is cached or broadcast.
 */
package ehu.helpapp.main.request.address;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class StoreServerRequest extends PostResultRequest<GetCellListResult>{

    public StoreServerRequest(int smiid, Response.Listener<GetCellListResult> responseListener, Response.ErrorListener errorListener) {
        super("v/getCommunityListBySmiid.do", responseListener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("smiid", String.valueOf(smiid));
    }

    @Override
    protected Response<GetCellListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetCellListResult.class);
    }
}
