/*
 * Sends a share for one post to posts/share on the BBS point, adding the token to the header, and
 * parses the reply into ShareResult with an Int payload.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response
import ehu.helpapp.main.entry.NResult
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class BBSShareRequest(postId: Int, listener: Response.Listener<ShareResult>, errorListener: Response.ErrorListener) :
        PostJsonResultRequest<BBSShareRequest.ShareResult>(Domain.getBBSPoint(), "posts/share", listener, errorListener) {

    init {
        mRequestArgs["postId"] = postId
        putTokenToHeader()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ShareResult> {
        return parseSimpleResponse(response, ShareResult::class.java) as Response<ShareResult>
    }

    /**
     * Gives parseSimpleResponse a concrete class that fixes NResult's Int type argument.
     */
    class ShareResult : NResult<Int>()

}
