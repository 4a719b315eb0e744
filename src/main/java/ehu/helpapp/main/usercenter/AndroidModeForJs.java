/*
 * Exposed to WebView JavaScript; the annotated share() call forwards to the ShareGiftAct given at
 * construction.
 */
package ehu.helpapp.main.usercenter;

import android.webkit.JavascriptInterface;

public class AndroidModeForJs {

    //供js调用的java类
    private ShareGiftAct mode;

    public AndroidModeForJs(ShareGiftAct mode) {
        this.mode = mode;
    }

    @JavascriptInterface
    public void share() {
        mode.share();
    }
}
