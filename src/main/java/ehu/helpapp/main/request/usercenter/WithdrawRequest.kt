/*
 * Builds a POST request to account/withdraw/add that asks to withdraw an amount to an account of
 * the given type for the current user. The reply is decoded into a plain Result.
 */
package ehu.helpapp.main.request.usercenter

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

import java.math.BigDecimal

/**
 * Description:提现请求
 */
class WithdrawRequest(account: String, amount: BigDecimal, accountType: Int, listener: Response.Listener<Result>?, errorListener: Response.ErrorListener?) : PostJsonResultRequest<Result>(Request.Method.POST, Domain.getPAYDPOINT(), "account/withdraw/add", listener, errorListener) {
    init {
        putTokenToHeader()
        mRequestArgs["userId"] = UserCache.getInstance().entry.guid
        mRequestArgs["account"] = account
        // The BigDecimal goes into the argument map as it is, with no rounding or scale change
        // here, so 12.50 stays 12.50.
        mRequestArgs["amount"] = amount
        mRequestArgs["accountType"] = accountType
    }
    override fun parseNetworkResponse(response: NetworkResponse?): Response<Result> {
        return parseSimpleResponse(response, Result::class.java) as Response<Result>
    }
}
