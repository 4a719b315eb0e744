/*
 * Requests the service menu with a GET to "service/getServiceMenu" for MerchantCache's
 * defaultStoreId, and parses the reply into MenuResult.
 */
package ehu.helpapp.main.request.server

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.PostJsonResultRequest

class GetServerMenuRequest(listener: Response.Listener<MenuResult>, errorListener: CodeErrorListener) : PostJsonResultRequest<MenuResult>(Request.Method.GET, "service/getServiceMenu", listener, errorListener) {
    init {
        val instance = MerchantCache.getInstance()
        // The store id is read once, at construction, so a later change of default store needs a
        // new request.
        mRequestArgs.put("smiid",instance.defaultStoreId)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<MenuResult> {
        return parseSimpleResponse(response, MenuResult::class.java) as Response<MenuResult>
    }

}
