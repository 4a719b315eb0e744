/*
 * Builds a request to the BBS point's group/shut path. Unlike the enroll request, it passes
 * Request.Method.PUT explicitly. The init block puts the group id and the cached user's guid into
 * mRequestArgs, and the reply is parsed into a plain Result for the listener.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 解散小组
 */

class CloseGroupRequest(groupId: Int,
                        listener: Response.Listener<Result>,
                        errorListener: Response.ErrorListener) :
        PostJsonResultRequest<Result>(Request.Method.PUT, Domain.getBBSPoint(), "group/shut", listener, errorListener) {


    init {
        mRequestArgs["groupId"] = groupId
        val userCache: UserCache = UserCache.getInstance()
        // The user id is read from UserCache at construction, not when the request is sent.
        mRequestArgs["userId"] = userCache.entry.guid
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
