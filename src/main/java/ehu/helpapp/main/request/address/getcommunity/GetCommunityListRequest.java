/*
 * Requests communities near a longitude and latitude with a GET and parses the reply into
 * CommunityListResult. Unlike the address requests, it sends neither a token nor the user verify
 * code.
 */
package ehu.helpapp.main.request.address.getcommunity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetCommunityListRequest extends PostJsonResultRequest<CommunityListResult> {

    public GetCommunityListRequest(Double longitude, Double latitude, int pageId, Response.Listener<CommunityListResult> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "address/getCommunityList", responseListener, errorListener);
        mRequestArgs.put("longitude", String.valueOf(longitude));
        mRequestArgs.put("latitude", String.valueOf(latitude));
        // A negative pageId, such as -1, leaves paging out of the request; zero and above are put
        // as an integer.
        if (pageId>=0){
            mRequestArgs.put("pageId",pageId);
        }
    }

    @Override
    protected Response<CommunityListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, CommunityListResult.class);
    }

}
