/*
 * Sends a PUT to group/shut on the BBS endpoint for one group, naming the current user from
 * UserCache, and parses the reply into a plain Result. Either listener may be null.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class ShutGrouponRequest(groupId: Int,
                         listener: Response.Listener<Result>?,
                         errorListener: Response.ErrorListener?)
    : PostJsonResultRequest<Result>(Method.PUT, Domain.getBBSPoint(), "group/shut", listener, errorListener) {

    init {
        putTokenToHeader()
        mRequestArgs.put("groupId", groupId)
        // The guid is taken from UserCache once, when the request is constructed, not when it is
        // sent.
        mRequestArgs.put("userId", UserCache.getInstance().entry.guid)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
