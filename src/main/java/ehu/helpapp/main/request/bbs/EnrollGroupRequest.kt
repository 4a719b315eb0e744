/*
 * Enrolls a user in a group order: the constructor sets the token header and puts the group and
 * user ids into the request arguments. The base class sends them by POST to the group/enroll path
 * of the BBS endpoint. parseNetworkResponse then turns the reply into an EnrollResult holding the
 * group's details and the users enrolled so far.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.NResult
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

import java.io.Serializable

/**
 * 报名拼单
 */
class EnrollGroupRequest(groupId: Int, userId: Long, listener: Response.Listener<EnrollResult>?, errorListener: Response.ErrorListener?)
    : PostJsonResultRequest<EnrollGroupRequest.EnrollResult>(Request.Method.POST, Domain.getBBSPoint(), "group/enroll", listener, errorListener) {

    /**
     * In Kotlin this block runs after the superclass constructor, so the base class has already
     * been given the path, method and listeners when the arguments are added.
     */
    init {
        putTokenToHeader()
        mRequestArgs.put("groupId", groupId)
        mRequestArgs.put("userId", userId)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<EnrollResult> {
        return parseSimpleResponse(response, EnrollResult::class.java) as Response<EnrollResult>
    }

    data class EnrollResult(
            val groupInfo: GroupInfo,
            val enrollUsers: List<BBSUser>
    ) : NResult<EnrollGroupRequest.EnrollResult>(), Serializable

    data class GroupInfo(
            val postId: Int,
            val dueTime: String,
            val groupPlace: String,
            val groupType: Int,
            val latitude: Double,
            val longitude: Double,
            val feeId: Int,
            val needPeople: Int,
            val createTime: String,
            val feeName: String,
            val fee: Float
    ) : Serializable
}
