/*
 * Shows the second-level menu as a grid whose height is forced to the value given to
 * setMeasureHeight, and slides it in and out vertically with the view's property animator.
 * menuShow holds the requested state, not the visible one, so it changes when an animation starts.
 * animGone hides the view only when its slide ends and no later animVisible has set menuShow back
 * to true.
 */
package ehu.helpapp.main.shop.store.storeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Second-level menu grid that slides down into view and back up out of it. Its height is the one
 * given to setMeasureHeight, so all rows show at once.
 */
public class MenuGridView extends GridView {

    /**
     * Duration in ms of both slide animations.
     */
    private static final int ANIM_TIME = 200;

    /**
     * 0 means no forced height: onMeasure keeps the parent's spec and the slides use getHeight()
     * instead.
     */
    private int measureHeight = 0;
    private boolean menuShow;

    public MenuGridView(Context context) {
        super(context);
        menuShow = getVisibility() == VISIBLE;
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuShow = getVisibility() == VISIBLE;
    }

    /** The grid is height high, but never lower than minHeight. */
    public void setMeasureHeight(int height, int minHeight) {
        // e.g. (120, 300) gives 300; the new height takes effect in the layout pass requested
        // next.
        measureHeight = Math.max(height, minHeight);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With EXACTLY the grid measures to measureHeight whatever the parent offers, so every row
        // fits without scrolling.
        if (measureHeight > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isMenuShow() {
        return menuShow;
    }

    public void animVisible() {
        menuShow = true;
        // menuShow is set before this cancel, so if an interrupted animGone still runs its end
        // callback, that callback sees true and does not hide the grid.
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            // A hidden grid starts one full height above its place, e.g. -300 for a 300 px grid,
            // so it slides down into view.
            setTranslationY(-(measureHeight > 0 ? measureHeight : getHeight()));
            setVisibility(VISIBLE);
        }
        // setListener(null) drops the hide listener that animGone left on this view's animator,
        // which both slides share.
        animate().translationY(0).setDuration(ANIM_TIME).setListener(null).start();
    }

    public void animGone() {
        menuShow = false;
        animate().cancel();
        animate().translationY(-(measureHeight > 0 ? measureHeight : getHeight())).setDuration(ANIM_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so later animations on the shared animator do not
                        // run it again.
                        animate().setListener(null);
                        // A later animVisible sets menuShow to true, which keeps the grid visible.
                        if (!menuShow)
                            setVisibility(GONE);
                    }
                }).start();
    }

}
