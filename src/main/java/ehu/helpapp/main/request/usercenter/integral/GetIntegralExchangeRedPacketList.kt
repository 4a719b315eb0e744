/*
 * Fetches the red packets that can be exchanged for Edou with a GET through PostJsonResultRequest,
 * with the token in the header and no request arguments.
 */
package ehu.helpapp.main.request.usercenter.integral

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.user.integral.RedPacket
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class GetIntegralExchangeRedPacketList(listener: Response.Listener<RedPacket>, errorListener: Response.ErrorListener) : PostJsonResultRequest<RedPacket>(Method.GET, Domain.redPacket, "red/v/getEdouExchangeRedPaperList", listener, errorListener) {
    init {
        putTokenToHeader()
    }
    override fun parseNetworkResponse(response: NetworkResponse?): Response<RedPacket> {
        // The whole body is parsed into a single RedPacket, and the listener receives that object.
        return parseSimpleResponse(response, RedPacket::class.java) as Response<RedPacket>

    }
}
