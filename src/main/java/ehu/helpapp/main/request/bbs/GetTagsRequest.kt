/*
 * Fetches tags for either posts or group orders. The path is picked from postType in the
 * superclass call, and the constructor then sets the token and user verify code and passes
 * isDefault as an argument. The reply is parsed straight into Tags.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.bbs.Tags
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 获取标签
 * @param postType 为 0 时获取帖子标签，否则获取拼单标签
 * @param isDefault
 */
class GetTagsRequest(postType: Int, isDefault: Int, listener: Response.Listener<Tags>, errorListener: Response.ErrorListener)
    : PostJsonResultRequest<Tags>(Request.Method.GET,
        Domain.getBBSPoint(),
        (if (postType == 0) "posts/labels" else "group/labels"),
        listener,
        errorListener) {

    /**
     * isDefault is passed on unchanged. For the path, a postType of 0 gives posts/labels, while 1,
     * -1 or any other value gives group/labels.
     */
    init {
        putTokenToHeader()
        putUserVerifyCode()
        mRequestArgs.put("isDefault", isDefault)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Tags> {
        return parseSimpleResponse(response, Tags::class.java) as Response<Tags>
    }
}
