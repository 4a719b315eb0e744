/*
 * Builds a GET request to order/v/getOrderInfoAfterGenerator for one order's payment details. It
 * fills the argument map in init and decodes the reply into NeedPayOrderInfoResult.
 */
package ehu.helpapp.main.request.shop.pay

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * Description:获取订单的支付信息
 */
class GetNeedPayOrderInfoRequest(orderType: Int, foId: Long, listener: Response.Listener<NeedPayOrderInfoResult>, errorListener: Response.ErrorListener) : PostJsonResultRequest<NeedPayOrderInfoResult>(Request.Method.GET, Domain.getPAYDPOINT(), "order/v/getOrderInfoAfterGenerator", listener, errorListener) {
    init {
        putTokenToHeader()
        mRequestArgs["guid"] = UserCache.getInstance().getEntry().guid
        // The id goes in as a string, so 1024L is sent as "1024". The orderType below is put in as
        // a number instead.
        mRequestArgs["orderId"] = foId.toString()
        // Collapses the caller's order type to two codes. OrderType.IDLE_ORDER sends 2, and every
        // other value sends 1.
        mRequestArgs["orderType"] = if (orderType == OrderType.IDLE_ORDER) 2 else 1
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NeedPayOrderInfoResult> {
        return parseSimpleResponse(response, NeedPayOrderInfoResult::class.java) as Response<NeedPayOrderInfoResult>
    }
}
