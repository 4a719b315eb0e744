/*
 * Forwards info, warning and error messages to android.util.Log only when BuildConfig.DEBUG is
 * true, so release builds write nothing.
 */
package ehu.helpapp.utils;

import android.util.Log;

import com.sollefen.ehu.BuildConfig;

/**
 * Log that only writes in debug builds.
 */
public class MLog {

    public static void i(String tag, String msg) {
        // String.valueOf passes a null message on as the text null rather than as null.
        if (BuildConfig.DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
