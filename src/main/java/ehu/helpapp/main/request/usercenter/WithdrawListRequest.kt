/*
 * Builds a paged GET request to account/withdraw/list for the current user's withdrawal records
 * between two times, and decodes the reply into WithdrawRecord.
 */
package ehu.helpapp.main.request.usercenter

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.finance.WithdrawRecord
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * Description:提现记录
 */
class WithdrawListRequest(pageNo: Int, beginTime: String, endTime: String, listener: Response.Listener<WithdrawRecord>?, errorListener: Response.ErrorListener?) : PostJsonResultRequest<WithdrawRecord>(Request.Method.GET, Domain.getPAYDPOINT(), "account/withdraw/list", listener, errorListener) {
    init {
        putTokenToHeader()
        // The guid is read from UserCache when the request is constructed, not when it is sent.
        mRequestArgs["userId"] = UserCache.getInstance().entry.guid
        mRequestArgs["pageNo"] = pageNo
        // The page size is fixed at 10, so callers choose only pageNo. beginTime and endTime pass
        // through unchecked.
        mRequestArgs["pageSize"] = 10
        mRequestArgs["beginTime"] = beginTime
        mRequestArgs["endTime"] = endTime
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<WithdrawRecord> {
        return parseSimpleResponse(response, WithdrawRecord::class.java) as Response<WithdrawRecord>
    }
}
