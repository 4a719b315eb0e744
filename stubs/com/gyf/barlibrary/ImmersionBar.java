// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar): init() sets the window's status bar colour
// and light/dark icons, and the keyboard patch; the layout options are accepted and not applied.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

public class ImmersionBar {
    private final Activity activity;
    private final BarParams barParams = new BarParams();

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance, where the library reuses one per activity; destroy only
     * reaches the keyboard patch this instance made.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        barParams.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        barParams.statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        barParams.darkFont = isDarkFont;
        return this;
    }

    /** The alpha is for systems without dark icons, which API 23 and later do not need. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        return statusBarDarkFont(isDarkFont);
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        barParams.keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // The library also draws content under the bar; here only the colour changes.
        window.setStatusBarColor(barParams.statusBarColor);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(barParams.darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (barParams.keyboardEnable && barParams.keyboardPatch == null) barParams.keyboardPatch = new KeyboardPatch(window);
    }

    public BarParams getBarParams() {
        return barParams;
    }

    public void destroy() {
        if (barParams.keyboardPatch != null) barParams.keyboardPatch.disable();
        barParams.keyboardPatch = null;
    }
}
