/*
 * Requests one page of service goods for the default store with a GET to
 * "service/getServiceGoodsList", filtered by sgmfid and optionally sgmsid, and parses the reply
 * into ServerListResult.
 */
package ehu.helpapp.main.request.server

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.PostJsonResultRequest

class GetTotalServerGoodsRequest(pageNum : Int , sgmfid:Int , sgmsid:Int ,listener: Response.Listener<ServerListResult>, errorListener: CodeErrorListener)
    : PostJsonResultRequest<ServerListResult>(Request.Method.GET, "service/getServiceGoodsList", listener, errorListener)
{
    override fun parseNetworkResponse(response: NetworkResponse): Response<ServerListResult> {
        return parseSimpleResponse(response, ServerListResult::class.java) as Response<ServerListResult>
    }

    init {
        val instance = MerchantCache.getInstance()
        mRequestArgs.put("smiid",instance.defaultStoreId)
        mRequestArgs.put("sgmfid",sgmfid)
        mRequestArgs.put("pageNum",pageNum)
        // An sgmsid of 0 means no second filter, so the key is left out; for example, sgmsid 5 is
        // sent but sgmsid 0 is not.
        if(sgmsid != 0)
        {
            mRequestArgs.put("sgmsid",sgmsid)
        }
    }
}
