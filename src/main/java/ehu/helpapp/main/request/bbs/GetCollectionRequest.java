/*
 * Fetches one page of the current user's collected posts with a GET to posts/collect, parsing the
 * reply into ForumListResult.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class GetCollectionRequest extends PostJsonResultRequest<ForumListResult>{
    public GetCollectionRequest(int pageNo,Response.Listener<ForumListResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/collect", listener,
                errorListener);
        putTokenToHeader();
        mRequestArgs.put("pageNo",pageNo);
        // Page size is fixed at 10 here, so callers choose only pageNo.
        mRequestArgs.put("pageSize",10);
        // userId is taken from the cached user's guid, so a cached entry must exist when this
        // request is built.
        mRequestArgs.put("userId", UserCache.getInstance().getEntry().guid);
    }
    @Override
    protected Response<ForumListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ForumListResult.class);
    }
}
