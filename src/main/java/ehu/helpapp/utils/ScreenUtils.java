/*
 * Converts between dp and px and reads screen and status-bar sizes, all from the system display
 * metrics rather than from a given context.
 */
package ehu.helpapp.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp/px conversion from the system display metrics.
 */
public class ScreenUtils {

    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimension is not found the identifier is 0, so a fallback of 24 dp
        // converted to px is used.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(24);
    }
}
