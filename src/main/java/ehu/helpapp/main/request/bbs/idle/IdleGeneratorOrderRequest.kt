/*
 * Sends the data for a second-hand order to secondHand/generatorOrder on the PAYDPOINT endpoint
 * and parses the reply into a GeneratorOrderResult. That data is the goods and seller ids, two
 * prices and a receive address. Unlike the other requests here, no Method is passed, so the
 * shorter base-class constructor is used.
 */
package ehu.helpapp.main.request.bbs.idle

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class IdleGeneratorOrderRequest(goodsId: Int, sellerId: Int,
                                actualPrice: Double, allPrice: Double, receiveAddress: String,
                                listener: Response.Listener<IdleGeneratorOrderRequest.GeneratorOrderResult>,
                                errorListener: Response.ErrorListener)
    : PostJsonResultRequest<IdleGeneratorOrderRequest.GeneratorOrderResult>(Domain.getPAYDPOINT(), "secondHand/generatorOrder", listener, errorListener) {
    init {
        putTokenToHeader()
        // All five values are put without any check, and the two prices go through as given.
        mRequestArgs.put("goodsId", goodsId)
        mRequestArgs.put("sellerId", sellerId)
        mRequestArgs.put("actualPrice", actualPrice)
        mRequestArgs.put("allPrice", allPrice)
        mRequestArgs.put("receiveAddress", receiveAddress)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<GeneratorOrderResult> {
        return parseSimpleResponse(response, GeneratorOrderResult::class.java) as Response<GeneratorOrderResult>
    }

    /**
     * GeneratorOrderResult extends Result with a Long data field that starts at 0.
     */
    inner class GeneratorOrderResult : Result() {
        var data: Long = 0
    }
}
