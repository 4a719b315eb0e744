/*
 * Answers the page's getUserInfo request by sending the cached user's guid and token back as JSON
 * through the event's callback. One shared instance serves every web view, and each view may also
 * register one extra listener, keyed by its hash code, which is told about the request first.
 */
package ehu.helpapp.utils.web

import android.util.SparseArray

import com.just.agentweb.AgentWeb

import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.user.User
import ehu.helpapp.utils.ApplicationUtil

class GetUserInfoJsListener: LeJavaScriptListener {

    private val mTypeListenerMap = SparseArray<LeJavaScriptListener>()

    public fun setJsListener(webView: AgentWeb, listener: LeJavaScriptListener?){
        if(listener != null) mTypeListenerMap.put(webView.hashCode(), listener)
    }

    fun unRegistListener(webView: AgentWeb){
        mTypeListenerMap.remove(webView.hashCode())
    }

    /**
     * Whatever the registered listener returns is dropped. The page always receives the user JSON,
     * and the prompt always gets an empty string.
     */
    override fun onWebPageEvent(webView: AgentWeb, type: String, data: WebPageEvent): String {

        if(SELF_LISTENER_TYPE == type){
            val listener = mTypeListenerMap[webView.hashCode()]
            listener?.onWebPageEvent(webView, type, data)
        }

        val user = User()
        val entry = UserCache.getInstance().entry
        user.guid = entry.guid
        user.token = entry.token

        webView.jsAccessEntrace.quickCallJs(data.callback, ApplicationUtil.toJson(user))
        return ""
    }

    companion object {

        val SELF_LISTENER_TYPE = "getUserInfo"

        val instance: GetUserInfoJsListener by lazy { GetUserInfoJsListener() }
    }
}
