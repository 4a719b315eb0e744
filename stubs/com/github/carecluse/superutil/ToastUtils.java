// Stand-in for superutil (com.github.carecluse.superutil): toasts on the Application context; the "Safe" form
// may be called from any thread and posts to the main thread.
package com.github.carecluse.superutil;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }

    /** With args, text is a format string. */
    public static void showShortToastSafe(final CharSequence text, final Object... args) {
        final CharSequence shown = args == null || args.length == 0 ? text : String.format(String.valueOf(text), args);
        sHandler.post(() -> showShortToast(shown));
    }
}
