/*
 * Collects or uncollects a forum post: the same posts/collect path always receives postId, and the
 * reply is parsed into Result.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 收藏and取消收藏话题
 */
public class CollectForumRequest extends PostJsonResultRequest<Result> {
    /**
     * method is handed straight to the superclass, so with path and arguments identical, the HTTP
     * method alone tells the server which action is meant.
     */
    public CollectForumRequest(int method,int postId , Response.Listener<Result> listener,
                               Response.ErrorListener errorListener) {
        super(method, Domain.getBBSPoint(), "posts/collect", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("postId", postId);
    }
    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }
}
