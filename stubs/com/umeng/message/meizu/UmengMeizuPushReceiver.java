// Stand-in for Umeng push's Meizu channel receiver (UmengMeizuPushReceiver). A push broadcast to the
// subclass with a "body" extra (the message JSON) is handed to the app's UmengNotifyClickActivity
// subclass registered in the manifest, as tapping the notification would on a phone.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.umeng.message.UmengNotifyClickActivity;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) {
            return;
        }
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (ActivityInfo info : activities) {
            try {
                if (UmengNotifyClickActivity.class.isAssignableFrom(
                        Class.forName(info.name, false, context.getClassLoader()))) {
                    context.startActivity(new Intent().setClassName(context, info.name)
                            .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
            } catch (ClassNotFoundException ignored) {
                // listed in the manifest but not built
            }
        }
    }
}
