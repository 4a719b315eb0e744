// Stand-in for the Baidu map SDK (SDKInitializer): the stand-in map and search need no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
