/*
 * Publishes an idle item in the same way PublishGrouponRequest publishes a group order, but to the
 * goods path. The ForumPost's attachments and post are sent as arguments with the token header,
 * and the reply is parsed into SaveResult.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 发布闲置物品
 */
class PublishIdleRequest(forumPost: ForumPost, listener: Response.Listener<SaveResult>?, errorListener: Response.ErrorListener?)
    : PostJsonResultRequest<SaveResult>(Request.Method.POST, Domain.getBBSPoint(), "goods", listener, errorListener){

    init{
        putTokenToHeader()
        mRequestArgs.put("attachments", forumPost.attachments)
        mRequestArgs.put("post", forumPost.post)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<SaveResult> {
        return parseSimpleResponse(response, SaveResult::class.java) as Response<SaveResult>
    }
}
