/*
 * Fetches chat profile info by sending a GET for "getChatInfo" to the endpoint with "/ehu/"
 * swapped for "/ehu-commons/". The init block adds the token header, then puts whichever of
 * chatUserName, guid and smiid are non-empty, each with a userType code; onSuccess adds every
 * entry of the parsed data list to ChatUserCache.
 */
package ehu.helpapp.main.request.im

import android.text.TextUtils

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response

import ehu.helpapp.main.cache.ChatUserCache
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.request.Domain
import ehu.helpapp.main.request.PostJsonResultRequest

/**
 * 环信接口，获取初始信息
 */
class GetChatInfoRequest(chatUserName: String?, guid: String?, smiid: String?, listener: Response.Listener<UserChatResult>, errorListener: Response.ErrorListener) : PostJsonResultRequest<UserChatResult>(Request.Method.GET, Domain.getENDPOINT().replace("/ehu/", "/ehu-commons/"), "getChatInfo", listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<UserChatResult> {
        return parseSimpleResponse(response, UserChatResult::class.java) as Response<UserChatResult>
    }

    protected override fun onSuccess(result: UserChatResult) {
        if(result.data!=null && result.data!!.size>0) {
            for (i in result.data!!.indices) {
                ChatUserCache.getInstance().addToCacheList(result.data!![i])
            }
        }
    }

    init {
        putTokenToHeader()
        if (!TextUtils.isEmpty(chatUserName)) {//获取用户信息
            mRequestArgs.put("chatUserName", chatUserName)
            // An "ehu" prefix gives 1, "ehm" or "ehc" give 2, and any other prefix puts no
            // userType.
            if (chatUserName!!.startsWith("ehu")) {
                mRequestArgs.put("userType", 1)
            } else if (chatUserName.startsWith("ehm")) {
                mRequestArgs.put("userType", 2)
            } else if (chatUserName.startsWith("ehc")) {
                mRequestArgs.put("userType", 2)
            }
        }
        if (!TextUtils.isEmpty(guid)) {
            mRequestArgs.put("userId", guid)
            mRequestArgs.put("userType", 1)
        }
        // This branch runs last, so when several ids are given its userType is the final one put.
        if (!TextUtils.isEmpty(smiid)) {//获取商店信息
            mRequestArgs.put("smiid", smiid)
            mRequestArgs.put("userType", 2)
            // smiid must parse as an Int or toInt throws; a cached store with mctType 2 switches
            // the code to 3.
            val storeMerchant = MerchantCache.getInstance().getStore(smiid!!.toInt())
            if (storeMerchant != null && storeMerchant.mctType==2){
                mRequestArgs.put("userType", 3)
            }
        }

    }
}
