/*
 * Pages through the replies of one post with a GET to posts/replys, parsing the reply into
 * ForumReplay.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.bbs.ForumReplay;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 获取评论列表
 */
public class GetReplyListRequest extends PostJsonResultRequest<ForumReplay> {
    /**
     * postId and pageNo are always sent. pReplyId and pageSize are boxed so that a null can leave
     * them out.
     */
    public GetReplyListRequest(int postId, Integer pReplyId, int pageNo, Integer pageSize,
                           Response.Listener<ForumReplay> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/replys", listener,
                errorListener);
        putTokenToHeader();
        mRequestArgs.put("postId", postId);
        // With a null pReplyId, the argument is omitted entirely rather than sent as null.
        if(pReplyId != null)
            mRequestArgs.put("pReplyId", pReplyId);
        mRequestArgs.put("pageNo", pageNo);
        // A null pageSize is omitted the same way.
        if(pageSize != null)
            mRequestArgs.put("pageSize", pageSize);
    }

    @Override
    protected Response<ForumReplay> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ForumReplay.class);
    }
}
