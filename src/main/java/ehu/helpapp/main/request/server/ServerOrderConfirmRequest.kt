/*
 * Places a service order by sending the store with its goods, the total price and the address to
 * "order/v/generatorServiceOrder" on the pay endpoint, and parses the reply into
 * ConfirmOrderResult. Inputs come from the nested ServerOrderConfirmData and from UserCache's guid
 * and new-user flag.
 */
package ehu.helpapp.main.request.server

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.biz.StoreMerchant
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.request.ConfirmOrderResult
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest
import ehu.helpapp.utils.MoneyTextUtil

class ServerOrderConfirmRequest(data: ServerOrderConfirmData, listener: Response.Listener<ConfirmOrderResult>, errorListener: Response.ErrorListener)
    : PostJsonResultRequest<ConfirmOrderResult>(Domain.PAYDPOINT, "order/v/generatorServiceOrder", listener, errorListener) {
    override fun parseNetworkResponse(response: NetworkResponse): Response<ConfirmOrderResult> {
        return parseSimpleResponse(response, ConfirmOrderResult::class.java) as Response<ConfirmOrderResult>
    }
    init {
        putTokenToHeader()
        mHeader.put("appType", 1.toString())
        val instance = UserCache.getInstance()
        mRequestArgs.put("guid", instance.entry.guid)
        mRequestArgs.put("isNewUser", instance.entry.isNewUser)
        mRequestArgs.put("payType", 2)
        // Copies the store's goodsInfoResponses into its request field before the store is sent as
        // the only element of subOrderRequests.
        data.storeMerchant.setGoodsInfoRequests(data.storeMerchant.goodsInfoResponses)
        mRequestArgs.put("subOrderRequests", arrayListOf(data.storeMerchant))
        // The price is floored at 0.1: a total of 0.0 sends 0.1 and 25.5 sends 25.5; allPrice and
        // totalPrice carry the same value.
        mRequestArgs.put("allPrice",MoneyTextUtil.getNoZeroText(Math.max(0.1,data.totalPrice)))
        mRequestArgs.put("totalPrice",MoneyTextUtil.getNoZeroText(Math.max(0.1,data.totalPrice)))
        mRequestArgs.put("uaid", data.address.uaid)
        mRequestArgs.put("ciid",data.address.ciid)
        mRequestArgs.put("linkName", data.address.linkman)
        mRequestArgs.put("linknamePhone", data.address.phone)
        mRequestArgs.put("receiveAddress", data.address.fullAddress)
        mRequestArgs.put("smiid",data.storeMerchant.smiid)
        // Sets a 10-second timeout with zero retries, so a slow reply fails instead of resending
        // the order.
        setRetryPolicy(DefaultRetryPolicy(10000, 0, 1.0f))
    }

    class ServerOrderConfirmData(val totalPrice:Double,val address: Address,val storeMerchant: StoreMerchant)
}
