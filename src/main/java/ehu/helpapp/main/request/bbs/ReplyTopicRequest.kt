/*
 * Turns a ForumReplay into a POST to posts/reply on the BBS endpoint and parses the reply into a
 * ReplyResult. Only fields that carry a value are copied into mRequestArgs, so unset fields never
 * appear as keys in what is sent.
 */
package ehu.helpapp.main.request.bbs

import android.text.TextUtils

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.NResult
import ehu.helpapp.main.entry.bbs.ForumReplay
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class ReplyTopicRequest(replay: ForumReplay,
                        listener: Response.Listener<ReplyResult>,
                        errorListener: Response.ErrorListener)
    : PostJsonResultRequest<ReplyTopicRequest.ReplyResult>(Method.POST, Domain.getBBSPoint(), "posts/reply", listener, errorListener) {

    /**
     * String fields are added only when TextUtils.isEmpty is false, so null and "" are both left
     * out. Int fields are added only when non-zero, so postId = 0 means no postId key at all, and
     * a real value of 0 cannot be sent.
     */
    init {
        putTokenToHeader()
        if (!TextUtils.isEmpty(replay.createBy)) {
            mRequestArgs.put("createBy", replay.createBy)
        }
        if (!TextUtils.isEmpty(replay.replyContent)) {
            mRequestArgs.put("replyContent", replay.replyContent)
        }
        if (!TextUtils.isEmpty(replay.updateBy)) {
            mRequestArgs.put("updateBy", replay.updateBy)
        }
        if (replay.fromUserId != 0) {
            mRequestArgs.put("fromUserId", replay.fromUserId)
        }
        if (replay.likeCount != 0) {
            mRequestArgs.put("likeCount", replay.likeCount)
        }
        if (replay.postId != 0) {
            mRequestArgs.put("postId", replay.postId)
        }
        if (replay.preplyId != 0) {
            mRequestArgs.put("preplyId", replay.preplyId)
        }
        if (replay.replyCount != 0) {
            mRequestArgs.put("replyCount", replay.replyCount)
        }
        if (replay.replyId != 0) {
            mRequestArgs.put("replyId", replay.replyId)
        }
        if (replay.toUserId != 0) {
            mRequestArgs.put("toUserId", replay.toUserId)
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ReplyResult> {
        return parseSimpleResponse(response, ReplyResult::class.java) as Response<ReplyResult>
    }

    /**
     * ReplyResult adds nothing to NResult<Int>. It gives parseSimpleResponse a concrete class to
     * parse into.
     */
    class ReplyResult : NResult<Int>()
}
