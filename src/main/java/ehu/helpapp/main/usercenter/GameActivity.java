/*
 * Hosts a page from the "url" extra in a WebView, optionally locked to landscape, with remote
 * WebView debugging turned on only in debuggable builds. initView sets up the view and the
 * optional user-info JS listener, and initAction loads the page. Back presses step through the web
 * history before closing, with a separate path for launch URLs containing "gid=1".
 */
package ehu.helpapp.main.usercenter;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseWebActivity;
import ehu.helpapp.utils.web.GetUserInfoJsListener;
import ehu.helpapp.utils.web.JsManager;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_game)
public class GameActivity extends BaseWebActivity {
    @Override
    protected void initView() {
        String orientation = getIntent().getStringExtra("orientation");
        if (!TextUtils.isEmpty(orientation) && "landscape".equals(orientation)) {
            // 如果跳转的时候传入了该参数,那就横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        initWebViews();
        // setWebContentsDebuggingEnabled exists from API 19 (KITKAT), and the FLAG_DEBUGGABLE test
        // limits it to builds marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The JS listener is registered only when the intent carries a true boolean under
        // GetUserInfoJsListener's SELF_LISTENER_TYPE key.
        if (getIntent().getBooleanExtra(GetUserInfoJsListener.Companion.getSELF_LISTENER_TYPE(), false)) {
            JsManager.INSTANCE.setJsReuseListener(webView, GetUserInfoJsListener.Companion.getSELF_LISTENER_TYPE(), null);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For "gid=1" URLs the WebView's own history is used. A press steps back only while the
        // current page is not the launch URL, then reloads 300 ms later. Once the page is back at
        // the launch URL, a press closes the activity.
        if (getIntent().getStringExtra("url").contains("gid=1")) {
            final WebView view = webView.getWebCreator().getWebView();
            if ((view.canGoBack() && !view.getUrl().contains(getIntent().getStringExtra("url")))) {
                view.goBack();
                goBack();
                if (getIntent().getStringExtra("url").contains("gid=1")) {
                    view.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            view.reload();
                        }
                    }, 300);
                }

            } else {
                finish();
            }

        } else if ((!webView.back())) {
            // For other URLs, the activity finishes when webView.back() returns false; otherwise
            // goBack() runs as well.
            finish();
        } else {
            goBack();
        }
    }

    @Override
    protected void initAction() {
        // The launch URL goes through timeUrl before loading, and the returned handle is stored in
        // webView for back navigation.
        webView = preAgentWeb.go(timeUrl(getIntent().getStringExtra("url")));
    }
}
