/*
 * Builds a BBS request that follows or unfollows a user. attentionUserRequestBuild chooses between
 * the two constructors, which send userId either as a POST to posts/focus or as a DELETE to
 * posts/cancelFocus, and the reply is parsed into a Result.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 关注用户
 */
public class AttentionUserRequest extends PostJsonResultRequest<Result> {
    /**
     * Picks the constructor by isCancel; for example, true yields a DELETE to posts/cancelFocus
     * and false yields a POST to posts/focus.
     */
    public static AttentionUserRequest attentionUserRequestBuild(int userId, boolean isCancel, Response.Listener<Result> listener,
                                                                 Response.ErrorListener errorListener) {
        return isCancel ? new AttentionUserRequest(userId,isCancel,listener,errorListener) : new AttentionUserRequest(userId, listener, errorListener);
    }

    public AttentionUserRequest(int userId, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Domain.getBBSPoint(), "posts/focus", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("userId", userId);
    }

    /**
     * The boolean parameter only tells this overload apart from the POST constructor, which has
     * the same other parameters.
     */
    public AttentionUserRequest(int userId, boolean isCancel, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, Domain.getBBSPoint(), "posts/cancelFocus", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("userId", userId);
    }
    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }
}
