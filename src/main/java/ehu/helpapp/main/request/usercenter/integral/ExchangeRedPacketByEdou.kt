/*
 * Sends a POST to the redPacket domain to exchange Edou for the red packet with the given redid,
 * with the token in the header and redid as a request argument.
 */
package ehu.helpapp.main.request.usercenter.integral

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class ExchangeRedPacketByEdou(redid: Long, listener: Response.Listener<Result>?, errorListener: Response.ErrorListener?) : PostJsonResultRequest<Result>(Method.POST, Domain.redPacket, "red/v/exchangeRedPaperByEdou", listener, errorListener) {

    init {
        putTokenToHeader()
        mRequestArgs["redid"] = redid
    }


    /**
     * parseSimpleResponse turns the body into a plain Result, and the cast gives it the type the
     * listener expects.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<Result> =
            parseSimpleResponse(response, Result::class.java) as Response<Result>
}
