/*
 * Sends a ForumPost as a POST to posts/save on the BBS endpoint, with its attachments and post
 * placed in mRequestArgs, and parses the reply into a SaveResult.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.bbs.ForumPost
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class SavePostRequest(forumPost: ForumPost,
                      listener: Response.Listener<SaveResult>,
                      errorListener: Response.ErrorListener)
    : PostJsonResultRequest<SaveResult>(Method.POST, Domain.getBBSPoint(), "posts/save", listener, errorListener) {

    init {
        putTokenToHeader()
        // Both keys are put without any check, unlike the skipping of empty values in
        // ReplyTopicRequest.
        mRequestArgs.put("attachments", forumPost.attachments)
        mRequestArgs.put("post", forumPost.post)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<SaveResult> {
        return parseSimpleResponse(response, SaveResult::class.java) as Response<SaveResult>
    }
}
