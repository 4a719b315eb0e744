// Stand-in for Umeng push (PushAgent): no push server; aliases are kept in memory for the running app.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final Set<String> aliases = new HashSet<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add(type + ":" + alias);
        callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.remove(type + ":" + alias);
        callBack.onMessage(true, "");
    }
}
