/*
 * Builds a PUT to secondHand/updateOrder on the PAYDPOINT endpoint from an UpdateOrderRequestData
 * and parses the reply into a plain Result. The order id and update type are sent every time, and
 * each optional field only when it is set. The caller must fill the holder before constructing the
 * request, because init copies its values into mRequestArgs.
 */
package ehu.helpapp.main.request.bbs.idle

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

class UpdateIdleOrderStateRequest(requestData: UpdateOrderRequestData,
                               listener: Response.Listener<Result>,
                               errorListener: Response.ErrorListener)
    : PostJsonResultRequest<Result>(Method.PUT, Domain.getPAYDPOINT(), "secondHand/updateOrder", listener, errorListener) {

    init {
        putTokenToHeader()
        putUserVerifyCode()
        // orderId and updateType are sent even when left at their default of 0.
        mRequestArgs.put("orderId", requestData.orderId)
        mRequestArgs.put("updateType", requestData.updateType)

        // The optional fields are checked only against null, so unlike in ReplyTopicRequest an
        // empty string or a 0 is still sent. For example, actualPrice = 0.0 adds the key, while
        // actualPrice = null leaves it out.
        if (requestData.pickType != null) {
            mRequestArgs.put("pickType", requestData.pickType)
        }

        if (requestData.actualPrice != null) {
            mRequestArgs.put("actualPrice", requestData.actualPrice)
        }

        if (requestData.pickAddress != null) {
            mRequestArgs.put("pickAddress", requestData.pickAddress)
        }

        if (requestData.expressNo != null) {
            mRequestArgs.put("expressNo", requestData.expressNo)
        }

        if (requestData.expressCompany != null) {
            mRequestArgs.put("expressCompany", requestData.expressCompany)
        }

        if (requestData.cancelReason != null) {
            mRequestArgs.put("cancelReason", requestData.cancelReason)
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }

    /**
     * UpdateOrderRequestData is a mutable holder. Its nullable fields default to null, meaning
     * "not sent".
     */
    class UpdateOrderRequestData {
        var orderId: Long = 0
        var updateType: Int = 0
        var pickType: Int? = null
        var actualPrice: Double? = null
        var pickAddress: String? = null
        var expressNo: String? = null
        var expressCompany: String? = null
        var cancelReason: String? = null
    }
}
