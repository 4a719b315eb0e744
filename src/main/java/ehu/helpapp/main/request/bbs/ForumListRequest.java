/*
 * Requests a page of forum posts from posts/v2 and parses it into ForumListResult. Callers fill a
 * RequestData with the filters they need. The constructor copies forumId every time, and most
 * other filters only when they are set, so unset filters are left out of the request instead of
 * being sent as null.
 */
package ehu.helpapp.main.request.bbs;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class ForumListRequest extends PostJsonResultRequest<ForumListResult> {

    /**
     * Filter holder whose boxed fields let null mean "not set".
     */
    public static class RequestData {
        public Integer forumId;
        public Integer postType;
        public Integer postTag;
        public Integer userId;
        public Integer isUserReplied;
        public String searchContent;
        public Double latitude;
        public Double longitude;
        public Integer nearbyKm;
        public Integer replyCount;
    }


    public ForumListRequest(RequestData data, Integer pageNo, Integer pageSize, Response.Listener<ForumListResult> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/v2", listener, errorListener);
        putTokenToHeader();
        // forumId is put even when null, unlike the checked filters below.
        mRequestArgs.put("forumId", data.forumId);
        if(data.postType != null )
            mRequestArgs.put("postType",data.postType);
        if(data.postTag != null)
            mRequestArgs.put("postTag",data.postTag);
        // isUserReplied travels only together with userId, and then it is put even if it is null.
        if(data.userId != null) {
            mRequestArgs.put("userId",data.userId);
            mRequestArgs.put("isUserReplied",data.isUserReplied);
        }
        // TextUtils.isEmpty skips both null and "" search text.
        if(!TextUtils.isEmpty(data.searchContent))
            mRequestArgs.put("searchContent",data.searchContent);
        // Coordinates go out only as a pair; if either one is null, neither is added.
        if(data.latitude != null && data.longitude != null) {
            mRequestArgs.put("latitude",data.latitude);
            mRequestArgs.put("longitude",data.longitude);
        }
        if(data.nearbyKm != null)
            mRequestArgs.put("nearbyKm",data.nearbyKm);
        if(data.replyCount != null)
            mRequestArgs.put("replyCount",data.replyCount);
        // Paging arguments are optional; a null pageNo or pageSize is simply not put.
        if(pageNo != null)
            mRequestArgs.put("pageNo",pageNo);
        if(pageSize != null)
            mRequestArgs.put("pageSize",pageSize);
    }

    @Override
    protected Response<ForumListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ForumListResult.class);
    }
}
