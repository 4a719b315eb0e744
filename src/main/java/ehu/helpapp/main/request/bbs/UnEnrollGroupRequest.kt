/*
 * Builds the group/unEnroll request and parses the server's reply into a plain Result. Unlike
 * ShutGrouponRequest, both listeners here are non-null.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * Sent as DELETE to group/unEnroll, with the token header, groupId and the cached user's guid.
 */
class UnEnrollGroupRequest(groupId: Int,
                           listener: Response.Listener<Result>,
                           errorListener: Response.ErrorListener)
    : PostJsonResultRequest<Result>(Method.DELETE, Domain.getBBSPoint(), "group/unEnroll", listener, errorListener) {

    init {
        putTokenToHeader()
        mRequestArgs.put("groupId", groupId)
        // guid is read from UserCache in init, so the userId sent belongs to whichever user was
        // cached when this object was created.
        mRequestArgs.put("userId", UserCache.getInstance().entry.guid)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
