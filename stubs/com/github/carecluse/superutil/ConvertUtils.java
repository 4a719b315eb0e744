// Stand-in for superutil (com.github.carecluse.superutil): dp to pixels with the current screen density.
package com.github.carecluse.superutil;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
