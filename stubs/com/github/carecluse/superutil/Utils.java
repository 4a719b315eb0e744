// Stand-in for superutil (com.github.carecluse.superutil): holds the Application the static utils work with.
// init(Application) sets it; without init the running Application is taken from the framework.
package com.github.carecluse.superutil;

import android.annotation.SuppressLint;
import android.app.Application;

public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("call Utils.init(Application) first", e);
            }
        }
        return sApplication;
    }
}
