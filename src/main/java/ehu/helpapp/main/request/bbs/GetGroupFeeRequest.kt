/*
 * Fetches the fee options for group orders with a GET to group/fees on the BBS endpoint. No
 * arguments or headers are set. The reply is parsed into GetGroupFeeResult, whose data list of
 * Cost starts as null.
 */
package ehu.helpapp.main.request.bbs

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.bbs.Cost
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

import java.util.ArrayList

/**
 * 获取拼单费用
 */
class GetGroupFeeRequest(listener: Response.Listener<GetGroupFeeResult>, errorListener: Response.ErrorListener)
    : PostJsonResultRequest<GetGroupFeeRequest.GetGroupFeeResult>(Request.Method.GET, Domain.getBBSPoint(), "group/fees", listener, errorListener) {


    override fun parseNetworkResponse(response: NetworkResponse?): Response<GetGroupFeeResult> {
        return parseSimpleResponse(response, GetGroupFeeRequest.GetGroupFeeResult::class.java) as Response<GetGroupFeeResult>
    }

    inner class GetGroupFeeResult() : Result() {

        var data: ArrayList<Cost>? = null

    }

}
