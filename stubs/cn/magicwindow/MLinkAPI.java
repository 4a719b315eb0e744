// Stand-in for MagicWindow deep links (MLinkAPI), a link service. registerWithAnnotation finds the
// Activity of the app's manifest annotated @MLinkDefaultRouter; router(context, uri) starts it with
// the link as its data. There is no deferred-link service, so checkYYB always answers onFailed.
package cn.magicwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.magicwindow.mlink.YYBCallback;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

public class MLinkAPI {

    private Class<?> defaultRouter;

    public void registerWithAnnotation(Context context) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ActivityInfo info : activities) {
            try {
                Class<?> c = Class.forName(info.name, false, context.getClassLoader());
                if (c.isAnnotationPresent(MLinkDefaultRouter.class)) {
                    defaultRouter = c;
                    return;
                }
            } catch (ClassNotFoundException ignored) {
                // listed in the manifest but not built
            }
        }
    }

    public void router(Context context, Uri uri) {
        if (defaultRouter == null) {
            registerWithAnnotation(context);
        }
        if (defaultRouter == null) {
            return;
        }
        Intent intent = new Intent(context, defaultRouter).setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void checkYYB(Context context, YYBCallback callback) {
        callback.onFailed(context);
    }
}
