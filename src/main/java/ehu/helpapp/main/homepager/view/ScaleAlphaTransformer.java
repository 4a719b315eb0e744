/*
 * Scales each page between 0.9 and 1.0 by its distance from the centre, shifts it sideways, and
 * dims it through a cover view stored in the page's tag under R.id.cover. ViewPager passes
 * position 0 for the centred page, -1 for its left neighbour and 1 for its right. Scale uses the
 * position clamped to [-1, 1], so every page one or more steps away sits at MIN_SCALE. Translation
 * and cover alpha use the raw position, so farther pages keep moving and darkening. A page without
 * that tag makes the cast yield null, and calling setAlpha on it throws.
 */
package ehu.helpapp.main.homepager.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

import ehu.helpapp.utils.ScreenUtils;

/**
 * 自定义缩放帧动画，由于在动画效果同时，又加入了图片的透明度
 */
public class ScaleAlphaTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.9f;
    public static final float MAX_SCALE = 1.0f;

    public ScaleAlphaTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        /**
         * 缩放按限制在[-1, 1]内的position计算，平移和蒙版透明度按原始position计算
         */
        float clamped = position < -1 ? -1 : position;
        clamped = clamped > 1 ? 1 : clamped;
        // Example: position -0.4 gives scale 0.6 and scaleValue 0.6 × 0.1 + 0.9 = 0.96.
        float scale = clamped < 0 ? clamped + 1f : 1f - clamped;
        float scaleValue = scale * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
        int width = page.getWidth();
        if (width == 0) {
            // If the page has not been laid out yet, its width is estimated as the screen width
            // minus 60 dp.
            width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(60);
        }
        // This is half the width lost at minimum scale; for a width of 600 it is 30 px.
        float tranX = width * ((MAX_SCALE - MIN_SCALE) * 0.5f);
        if (position <= -1) {
            // Position -1 gives translation 30 and alpha 0.5; position -2 gives 30 + 60 = 90 and
            // alpha 1.0.
            page.setTranslationX(tranX + 2 * tranX * (-(1 + position)));
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            ((View) page.getTag(R.id.cover)).setAlpha((-position - 1) * 0.5f + 0.5f);
        } else if (position <= 0) {
            // From -1 to 0, translation falls from 30 to 0 and alpha from 0.5 to 0, so the centred
            // page is undimmed.
            page.setTranslationX(tranX * (-position));
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            ((View) page.getTag(R.id.cover)).setAlpha(position * -0.5f);
        } else if (position <= 1) {
            page.setTranslationX(tranX * (-position));
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            ((View) page.getTag(R.id.cover)).setAlpha(position * 0.5f);
        } else {
            // Mirrors the left side: position 2 gives -30 - 60 = -90 and alpha 1.0.
            page.setTranslationX(-tranX + 2 * tranX * (-(position - 1)));
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            //蒙版
            ((View) page.getTag(R.id.cover)).setAlpha((position - 1) * 0.5f + 0.5f);
        }
    }
}
