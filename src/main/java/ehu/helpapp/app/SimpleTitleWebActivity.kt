/*
 * Shows a web page under a simple title bar, driven by the launching intent's extras. onCreate
 * sets flags and the layout before the base onCreate, initView builds the title and web views, and
 * initAction reads the title, url and listener flags, registers the chosen JS listeners, then
 * loads the url through preAgentWeb. onNewIntent reruns initAction. JS events from registered
 * listeners go to onWebPageEvent, and onDestroy unregisters listeners from webView.
 */
package ehu.helpapp.app

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.sollefen.ehu.R
import com.just.agentweb.AgentWeb

import ehu.helpapp.utils.HttpAinUtil
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.utils.web.ChoseImageJsListener
import ehu.helpapp.utils.web.GetUserInfoJsListener
import ehu.helpapp.utils.web.JsManager
import ehu.helpapp.utils.web.LeJavaScriptListener
import ehu.helpapp.utils.web.WebPageEvent

open class SimpleTitleWebActivity : BaseWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = true
        isUseImmersion = false
        setContentView(R.layout.activity_simple_web)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initAction()
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, 0)

        initWebViews()
    }


    override fun initAction() {

        var titleName = intent.getStringExtra("title")
        if (!TextUtils.isEmpty(titleName)) {
            titleHolder.titleText.setText(titleName)
            // A non-empty title extra is shown and useWebTitle is switched off; a missing or empty
            // extra leaves both unchanged.
            useWebTitle = false
        }
        var url = intent.getStringExtra("url")
        //固定替换掉webview的标题
        val parameters = HttpAinUtil.getParameters(url)
        // The title bar is hidden only when the url's isWebTitle parameter is exactly "true"; a
        // missing parameter yields null and keeps it visible.
        if ("true" == parameters["isWebTitle"]){
            findViewById<View>(R.id.title_lin).visibility = View.GONE
        }
        // Each boolean extra opts into one JS listener type; both registrations share jsListener.
        if (intent.getBooleanExtra(GetUserInfoJsListener.SELF_LISTENER_TYPE, false)) {
            //刷新用户信息
            JsManager.setJsReuseListener(webView, GetUserInfoJsListener.SELF_LISTENER_TYPE, jsListener)
        }

        //选择图片
        if (intent.getBooleanExtra(ChoseImageJsListener.SELF_LISTENER_TYPE, false)) {
            JsManager.setJsReuseListener(webView, ChoseImageJsListener.SELF_LISTENER_TYPE, jsListener)
        }

        // Listeners are registered before the page loads, and the AgentWeb returned here replaces
        // webView, which onDestroy later unregisters.
        webView = preAgentWeb.go(timeUrl(url))
    }


    /**
     * Created once on first use, so every registration reuses one object that forwards to
     * onWebPageEvent.
     */
    private val jsListener by lazy {
        object : LeJavaScriptListener {
            override fun onWebPageEvent(webView: AgentWeb, type: String, data: WebPageEvent): String {
                return this@SimpleTitleWebActivity.onWebPageEvent(webView, type, data)
            }

        }
    }

    fun onWebPageEvent(webView: AgentWeb, type: String, data: WebPageEvent): String {

        // Returns an empty string for every event type and payload.
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The check reads the activity's intent, not the result data, so results are forwarded
        // only when the image-picker listener was enabled.
        if (intent.getBooleanExtra(ChoseImageJsListener.SELF_LISTENER_TYPE, false)) {
            ChoseImageJsListener.instance.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the listeners are removed while webView is still
        // held.
        JsManager.unRegistListener(webView)
        super.onDestroy()
    }

}
