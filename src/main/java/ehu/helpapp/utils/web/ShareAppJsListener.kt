/*
 * Bridges JavaScript events from web pages to the app's share panel through one shared instance.
 * Pages register a delegate for each WebView, keyed by the AgentWeb hash code, and an appShare
 * event calls that delegate first. Every event then tries to show the share panel in the WebView's
 * activity. It stores the event params as the share data that ShareModel reads back through
 * shareData. It then answers the page's callback with an empty string.
 */
package ehu.helpapp.utils.web

import android.util.SparseArray
import com.github.carecluse.superutil.ToastUtils
import com.just.agentweb.AgentWeb
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.utils.ApplicationUtil
import ehu.helpapp.utils.ClassUtil

class ShareAppJsListener : LeJavaScriptListener, UMShareListener, ShareModel.ShareSponsor {
    private val shareModel: ShareModel by lazy {
        ShareModel(this, null, this)
    }
    private var shareData = ShareModel.ShareData()
    /**
     * Registering a second delegate for the same WebView replaces the first.
     */
    private val mTypeListenerMap = SparseArray<LeJavaScriptListener>()

    companion object {
        val instance: ShareAppJsListener by lazy {
            ShareAppJsListener()
        }

        val SELF_LISTENER_TYPE = "appShare"
    }

    fun setJsListener(webView: AgentWeb, listener: LeJavaScriptListener?) {
        // A null listener is ignored, which leaves any earlier one in place.
        if (listener != null) {
            mTypeListenerMap.put(webView.hashCode(), listener)
        }
    }

    fun unRegistListener(webView: AgentWeb) {
        mTypeListenerMap.remove(webView.hashCode())

    }

    override fun onWebPageEvent(webView: AgentWeb, type: String, data: WebPageEvent): String {
        if (SELF_LISTENER_TYPE == type) {
            val listener = mTypeListenerMap.get(webView.hashCode())
            if (listener != null) {
                listener.onWebPageEvent(webView, type, data)
            }
        }
        try {
            // Reads the private mActivity field by reflection. If the field is missing or is not a
            // BaseActivity, the exception is swallowed and no panel is shown.
            shareModel.setContext(ClassUtil.getPrivateParameter(webView, "mActivity") as BaseActivity)
            shareModel.show(webView.webCreator.webView)
        } catch (e: Exception) {
        }
        shareData = ApplicationUtil.fromJson(data.params, ShareModel.ShareData::class.java)
        webView.jsAccessEntrace.quickCallJs(data.callback, "")
        return ""
    }

    /**
     * The share callbacks only show a toast with the event name followed by the platform.
     */
    override fun onResult(platform: SHARE_MEDIA?) {
        ToastUtils.showShortToast("onResult$platform")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        ToastUtils.showShortToast("onCancel$platform")
    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        ToastUtils.showShortToast("onError$platform")
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        ToastUtils.showShortToast("onStart$platform")
    }

    override fun shareData(): ShareModel.ShareData {
        return shareData
    }

}
