/*
 * Routes messages that a web page sends through a JavaScript prompt to native handlers.
 * parseWebPageEvent turns the prompt text into a WebPageEvent and answers the prompt with the
 * string onWebPageEvent returns. Two request types go to shared singleton listeners, two act on
 * the hosting Activity directly, and every other type goes to the listener registered for that web
 * view. Listeners are keyed by the web view's hash code, so unRegistListener must be called when a
 * view is released to drop its entries from all three maps.
 */
package ehu.helpapp.utils.web

import android.app.Activity
import android.text.TextUtils
import android.util.SparseArray
import android.webkit.JsPromptResult

import com.just.agentweb.AgentWeb

import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.utils.ClassUtil

object JsManager {

    private val mTypeListenerMap = SparseArray<LeJavaScriptListener>()

    private val TYPE_CLOSE_PAGE = "closePage"

    private val USER_UN_LOGIN = "unLogin"

    public fun parseWebPageEvent(webView: AgentWeb, message: String, result: JsPromptResult?): Boolean {

        val data = WebPageEvent.parseWebPageData(message)

        // A message that cannot be parsed, or that has no type, cancels the prompt and returns
        // false, so the prompt counts as not handled.
        if (data == null || TextUtils.isEmpty(data.type)) {
            result?.cancel()
            return false
        }

        result?.confirm(onWebPageEvent(webView, data.type, data))
        return true
    }

    public fun onWebPageEvent(webView: AgentWeb, type: String, event: WebPageEvent): String {

        if(type == ChoseImageJsListener.SELF_LISTENER_TYPE){
            return ChoseImageJsListener.instance.onWebPageEvent(webView, type, event)
        }else if(type == GetUserInfoJsListener.SELF_LISTENER_TYPE){
            return GetUserInfoJsListener.instance.onWebPageEvent(webView, type, event)
        }else if (type == TYPE_CLOSE_PAGE) {
            // The Activity is read from the web view's mActivity field through ClassUtil. Any
            // exception is caught, and the page then gets an empty answer.
            try {
                (ClassUtil.getPrivateParameter(webView, "mActivity") as Activity).finish()
            } catch (e: Exception) {
            }

        }else if (type == USER_UN_LOGIN) {
            //未登录
            try {
                val activity = ClassUtil.getPrivateParameter(webView, "mActivity") as Activity
                activity.finish()
                val request = CodeErrorListener(activity)
                request.loginOut(null)
            } catch (e: Exception) {

            }
        } else {
            val listener = mTypeListenerMap.get(webView.hashCode())
            return listener?.onWebPageEvent(webView, type, event) ?: ""
        }

        return ""

    }

    public fun setJsListener(webView: AgentWeb, listener: LeJavaScriptListener) {
        mTypeListenerMap.put(webView.hashCode(), listener)
    }

    /**
     * Only the two shared types are routed here, and any other type is ignored. Per-view listeners
     * for other types are set with setJsListener.
     */
    public fun setJsReuseListener(webView: AgentWeb, jsListenerType: String, listener: LeJavaScriptListener?) {
        if(jsListenerType == ChoseImageJsListener.SELF_LISTENER_TYPE){
            ChoseImageJsListener.instance.setJsListener(webView, listener)
        }else if(jsListenerType == GetUserInfoJsListener.SELF_LISTENER_TYPE){
            GetUserInfoJsListener.instance.setJsListener(webView, listener)
        }
    }

    public fun unRegistListener(webView: AgentWeb) {
        mTypeListenerMap.remove(webView.hashCode())
        ChoseImageJsListener.instance.unRegistListener(webView)
        GetUserInfoJsListener.instance.unRegistListener(webView)
    }
}
