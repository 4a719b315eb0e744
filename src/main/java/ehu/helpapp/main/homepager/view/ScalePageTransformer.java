/*
 * Scales each page from 0.9 when it is one or more pages away up to 1.0 when centred, using the
 * position clamped to [-1, 1]; for example, 0.5 gives 0.95. Below SDK 19 the parent is asked to
 * lay out again after each change.
 */
package ehu.helpapp.main.homepager.view;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.9f;
    public static final float MAX_SCALE = 1.0f;

    public ScalePageTransformer() {
    }

    /**
     * This counts calls across all pages for the lifetime of this transformer, so the reset below
     * affects only whichever page happens to receive the second call.
     */
    private int methedCall = 0;
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float scale = position < 0 ? position + 1f : 1f - position;
        float scaleValue = scale * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }
        ++methedCall;
        //第二次调用时重置为最小缩放
        if (methedCall == 2 && page != null) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
