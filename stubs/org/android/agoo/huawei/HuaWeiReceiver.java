// Stand-in for Umeng/agoo's Huawei push channel receiver (HuaWeiReceiver). A token broadcast to the
// subclass carries the token in the "device_token" extra; onReceive hands it to onToken.
package org.android.agoo.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HuaWeiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent == null ? null : intent.getStringExtra("device_token");
        if (token != null) {
            onToken(context, token);
        }
    }

    public void onToken(Context context, String token) {
    }
}
