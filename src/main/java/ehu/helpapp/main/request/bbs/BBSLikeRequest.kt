/*
 * Sends a like for a post or a reply to posts/like on the BBS point, with the token added to the
 * header. The reply is parsed into LikeResult, whose payload is an Int.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response
import ehu.helpapp.main.entry.NResult
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class BBSLikeRequest(postId: Int?, replyId: Int?, listener: Response.Listener<LikeResult>, errorListener: Response.ErrorListener) :
        PostJsonResultRequest<BBSLikeRequest.LikeResult>(Domain.getBBSPoint(), "posts/like", listener, errorListener) {

    init {
        mRequestArgs["postId"] = postId
        // Both ids go into mRequestArgs even when null.
        mRequestArgs["replyId"] = replyId
        putTokenToHeader()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<LikeResult> {
        return parseSimpleResponse(response, LikeResult::class.java) as Response<LikeResult>
    }

    /**
     * A concrete subclass fixes NResult's type argument, since a Kotlin class literal cannot carry
     * one.
     */
    class LikeResult : NResult<Int>()

}
