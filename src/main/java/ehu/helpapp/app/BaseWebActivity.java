package ehu.helpapp.app;

import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.sollefen.ehu.R;

import ehu.helpapp.utils.web.JsManager;

/**
 * A screen with an AgentWeb in the layout's web_content container. Page JS calls native code
 * through prompt() (JsManager), and the page title fills the title bar while useWebTitle.
 */
public class BaseWebActivity extends BaseActivity {

    protected AgentWeb webView;

    protected AgentWeb.PreAgentWeb preAgentWeb;

    protected boolean useWebTitle = true;

    /**
     * Builds the web view; webView is usable right after, and go() later returns the same one.
     */
    protected void initWebViews() {
        preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.web_content), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        if (useWebTitle && titleHolder != null && titleHolder.titleText != null) {
                            titleHolder.titleText.setText(title);
                        }
                    }

                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        JsManager.INSTANCE.parseWebPageEvent(webView, message, result);
                        return true;
                    }
                })
                .createAgentWeb()
                .ready();
        webView = preAgentWeb.get();
    }

    /**
     * The url with a time parameter, so the page is not served from the cache.
     */
    protected String timeUrl(String url) {
        if (url == null) return null;
        int hash = url.indexOf('#');
        String path = hash < 0 ? url : url.substring(0, hash);
        return path + (path.contains("?") ? "&" : "?") + "t=" + System.currentTimeMillis() + (hash < 0 ? "" : url.substring(hash));
    }

    /**
     * Called after the web view went back one page.
     */
    protected void goBack() {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.back()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        if (webView != null) webView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) webView.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
