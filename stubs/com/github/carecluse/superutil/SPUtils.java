// Stand-in for superutil (com.github.carecluse.superutil): static access to the app's default SharedPreferences
// (file "<package>_preferences", the one PreferenceManager.getDefaultSharedPreferences uses).
package com.github.carecluse.superutil;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private SPUtils() {
    }

    private static SharedPreferences sp() {
        Context app = Utils.getApp();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** "" when the key is absent. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
