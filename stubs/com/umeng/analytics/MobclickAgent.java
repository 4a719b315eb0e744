// Stand-in for Umeng analytics (MobclickAgent): no statistics service here, so events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Events only go to Logcat here; Umeng itself sends them to its servers.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d("MobclickAgent", eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.d("MobclickAgent", eventId + " " + map + " " + du);
    }

    public static void onProfileSignIn(String id) {
        Log.d("MobclickAgent", "signIn " + id);
    }

    public static void onProfileSignOff() {
        Log.d("MobclickAgent", "signOff");
    }
}
