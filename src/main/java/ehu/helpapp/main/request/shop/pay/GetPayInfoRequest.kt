/*
 * Requests the payment data for one order, and the caller's order type picks both the HTTP method
 * and the path. OrderType.IDLE_ORDER goes by GET to pay/getPayInfo, and any other type goes by
 * POST to market/orderPay/v/generatorOrderPayInfo. The reply is decoded into PayDataResult.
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
 * Description:获取支付的信息
 */
class GetPayInfoRequest(orderId: Long, payType: PayType, orderType: Int, listener: Response.Listener<PayDataResult>, errorListener: Response.ErrorListener) : PostJsonResultRequest<PayDataResult>(if (orderType == OrderType.IDLE_ORDER) Request.Method.GET else Request.Method.POST, Domain.getPAYDPOINT(),if (orderType == OrderType.IDLE_ORDER) "pay/getPayInfo" else "market/orderPay/v/generatorOrderPayInfo", listener, errorListener) {
    init {
        putTokenToHeader()
        mRequestArgs["orderId"] = orderId
        // The same id is placed under both keys, orderId and forderId, whichever path was chosen.
        mRequestArgs["forderId"] = orderId
        mRequestArgs["payType"] = payType.type
        mRequestArgs["guid"] = UserCache.getInstance().entry.guid
        // This test uses different constants from the IDLE_ORDER check in the constructor. A type
        // that is none of the three goes by POST to the market path and still sends orderType 2.
        if (orderType== OrderType.STORE_GOODS_ORDER || orderType==OrderType.SERVER_ORDER){
            mRequestArgs["orderType"] = 1

        }else{
            mRequestArgs["orderType"] = 2
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<PayDataResult> {
        return parseSimpleResponse(response, PayDataResult::class.java) as Response<PayDataResult>
    }
}
