// Stand-in for Umeng share (UMImage): a share thumbnail given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
