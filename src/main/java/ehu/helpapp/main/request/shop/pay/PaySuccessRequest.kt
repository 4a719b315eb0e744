/*
 * Checks an order's status after payment. It uses pay/v/queryOrderStatus for OrderType.IDLE_ORDER
 * and market/orderPay/v/queryOrderStatus otherwise, and decodes the reply into a plain Result.
 */
package ehu.helpapp.main.request.shop.pay

import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * Description:支付后查询订单状态
 */
class PaySuccessRequest(orderId: Long, payType: String, orderType: Int, listener: Response.Listener<Result>, errorListener: Response.ErrorListener) : PostJsonResultRequest<Result>(Domain.getPAYDPOINT(),if (orderType== OrderType.IDLE_ORDER) "pay/v/queryOrderStatus" else "market/orderPay/v/queryOrderStatus", listener, errorListener) {
    init {
        putTokenToHeader()
        // Unlike the sibling requests, this one sets no guid argument and calls putUserVerifyCode
        // after putTokenToHeader.
        putUserVerifyCode()
        mRequestArgs["orderId"] = orderId
        mRequestArgs["payType"] = payType
        // STORE_GOODS_ORDER and SERVER_ORDER send 1, and any other type sends 2.
        if (orderType== OrderType.STORE_GOODS_ORDER ||orderType== OrderType.SERVER_ORDER){
            mRequestArgs["orderType"] = 1

        }else{
            mRequestArgs["orderType"] = 2

        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
