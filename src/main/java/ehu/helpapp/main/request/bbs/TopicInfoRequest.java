/*
 * Loads one topic's details by postId with a GET to posts/info and parses them into the nested
 * TopicDetailResult, whose data holds a single ForumData.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.ForumData;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 话题详情
 */
public class TopicInfoRequest extends PostJsonResultRequest<TopicInfoRequest.TopicDetailResult> {
    public TopicInfoRequest(int postId, Response.Listener<TopicDetailResult> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/info", listener,
                errorListener);
        putTokenToHeader();
        mRequestArgs.put("postId", postId);
    }

    @Override
    protected Response<TopicDetailResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, TopicDetailResult.class);
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing TopicInfoRequest.
     */
    public class TopicDetailResult extends Result{
        public ForumData data;
    }
}
