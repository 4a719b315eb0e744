/*
 * Builds a POST to the BBS point's group/enroll path. The init block fills mRequestArgs with the
 * group id and the cached user's guid, and parseNetworkResponse turns the reply into a plain
 * Result, which Volley hands to the listener.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 当前用户报名加入小组
 */

class AttendGroupRequest(groupId: Int,
                             listener: Response.Listener<Result>,
                             errorListener: Response.ErrorListener) :
        PostJsonResultRequest<Result>(Domain.getBBSPoint(), "group/enroll", listener, errorListener) {


    init {
        mRequestArgs["groupId"] = groupId
        val userCache: UserCache = UserCache.getInstance()
        // The guid is taken from UserCache once, when the request is constructed.
        mRequestArgs["userId"] = userCache.entry.guid
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
