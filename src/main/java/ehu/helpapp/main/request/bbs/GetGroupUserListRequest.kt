/*
 * Fetches the users already enrolled in one group order. The group id goes into the request
 * arguments, and the base class issues a GET to group/users on the BBS endpoint. The reply is
 * parsed into GroupUserListResult.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

import java.util.ArrayList

/**
 * 获取拼单已报名用户列表
 */
class GetGroupUserListRequest(groupId: Int, listener: Response.Listener<GroupUserListResult>, errorListener: Response.ErrorListener)
    : PostJsonResultRequest<GetGroupUserListRequest.GroupUserListResult>(Request.Method.GET, Domain.getBBSPoint(), "group/users", listener, errorListener) {

    init {
        mRequestArgs.put("groupId", groupId)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<GroupUserListResult> {
        return parseSimpleResponse(response, GetGroupUserListRequest.GroupUserListResult::class.java) as Response<GroupUserListResult>
    }

    inner class GroupUserListResult : Result() {
        /**
         * This list is null until parsing fills it, so callers must check for null before reading
         * the enrolled users.
         */
        var data: ArrayList<BBSUser>? = null
    }
}
