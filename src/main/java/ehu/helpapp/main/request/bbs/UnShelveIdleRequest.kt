/*
 * Sends a DELETE to goods on the BBS endpoint with only a goodsId after putTokenToHeader, and
 * parses the reply into a plain Result. Either listener may be null.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class UnShelveIdleRequest(goodsId: Int, listener: Response.Listener<Result>?, errorListener: Response.ErrorListener?)
    : PostJsonResultRequest<Result>(Method.DELETE, Domain.getBBSPoint(), "goods", listener, errorListener) {

    init {
        putTokenToHeader()
        // No user id is added here, unlike ShutGrouponRequest and UnEnrollGroupRequest.
        mRequestArgs.put("goodsId", goodsId)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
