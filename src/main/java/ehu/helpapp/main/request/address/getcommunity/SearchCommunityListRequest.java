/*
 * Searches communities by text with a GET, one page at a time, and parses the reply into
 * GetCommunityListResult; no token or verify code is added.
 */
package ehu.helpapp.main.request.address.getcommunity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostJsonResultRequest;

public class SearchCommunityListRequest extends PostJsonResultRequest<GetCommunityListResult>{

    public SearchCommunityListRequest(String searchContent,int pageNum,Response.Listener<GetCommunityListResult> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "searchCommunityList", responseListener, errorListener);
        mRequestArgs.put("searchContent", searchContent);
        mRequestArgs.put("pageNum", pageNum);
        // searchType is fixed at 2 for every search, and searchContent is put without the null or
        // empty check that GetUserAvailableAddressRequest applies.
        mRequestArgs.put("searchType", 2);
    }

    @Override
    protected Response<GetCommunityListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetCommunityListResult.class);
    }
}
