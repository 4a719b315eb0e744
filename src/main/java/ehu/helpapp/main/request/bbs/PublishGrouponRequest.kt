/*
 * Publishes a group order. The ForumPost's attachments and post are put into the request
 * arguments, and the token is set in the header. The request goes by POST to the group path of the
 * BBS endpoint, and the reply becomes a PublishResult.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.NResult
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 发布拼单
 */
class PublishGrouponRequest(forumPost: ForumPost, listener: Response.Listener<PublishResult>?, errorListener: Response.ErrorListener?)
    : PostJsonResultRequest<PublishGrouponRequest.PublishResult>(Request.Method.POST, Domain.getBBSPoint(), "group", listener, errorListener){

    init{
        putTokenToHeader()
        mRequestArgs.put("attachments", forumPost.attachments)
        mRequestArgs.put("post", forumPost.post)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<PublishResult> {
        return parseSimpleResponse(response, PublishResult::class.java) as Response<PublishResult>
    }

    /**
     * post is nullable, so a reply that lacks the created post is still accepted here. edou is a
     * non-null Int.
     */
    data class PublishResult(val edou: Int, val post: ForumData?): NResult<PublishResult>()
}
