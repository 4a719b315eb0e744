/*
 * Builds a GET request to order/v/getOrderList on the Domain.getPAYDPOINT() host. Its init block
 * fills the header and argument maps, and parseNetworkResponse decodes the reply into a
 * MarketOrderResult for the listener.
 */
package ehu.helpapp.main.request.shop.order

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * Description:获取订单列表
 */
class GetOrderListRequest(orderType : Int , foId : Long, listener : Response.Listener<MarketOrderResult>, errorListener : Response.ErrorListener) : PostJsonResultRequest<MarketOrderResult>(Request.Method.GET, Domain.getPAYDPOINT(), "order/v/getOrderList", listener, errorListener) {
    init {
        putTokenToHeader()
        mHeader["appType"] = 1.toString()
        mRequestArgs["guid"] = UserCache.getInstance().entry.guid
        // A foId of 0 or below leaves pageId out entirely, so foId 0 sends only guid and
        // orderType. Any positive foId is sent as pageId.
        if (foId > 0) {
            mRequestArgs["pageId"] = foId
        }
        mRequestArgs["orderType"] = orderType
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<MarketOrderResult> {
        return parseSimpleResponse(response, MarketOrderResult::class.java) as Response<MarketOrderResult>
    }
}
