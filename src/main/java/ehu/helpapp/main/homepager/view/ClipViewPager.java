/*
 * Makes a ViewPager treat a short tap as a click that selects the tapped page, which matters when
 * neighbouring pages are visible beside the current one. dispatchTouchEvent records where the
 * finger went down. On release, if the finger moved no more than DISTANCE on either axis,
 * viewOfClickOnScreen finds the child whose on-screen bounds hold the raw touch point. The child's
 * tag is read as its page index and passed to setCurrentItem. Every child must carry an Integer
 * page index as its tag.
 */
package ehu.helpapp.main.homepager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClipViewPager extends ViewPager {

    /**
     * Each axis is checked on its own against this pixel threshold, and the test is strictly
     * greater, so a move of exactly 10 px still counts as a tap.
     */
    private static final float DISTANCE = 10;// 滑动事件触发距离
    /**
     * These are view-relative coordinates from getX/getY, kept from ACTION_DOWN until the matching
     * ACTION_UP.
     */
    private float downX, downY;// 按下时的位置

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 移动距离较小时视为点击，切换到被点击的页面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getX();
            float y = ev.getY();
            // Example: down at (100,200) and up at (105,208) give differences of 5 and 8, both
            // within 10, so the else branch handles it as a tap.
            if (Math.abs(x - downX) > DISTANCE || Math.abs(y - downY) > DISTANCE) {
            } else {
                View child = viewOfClickOnScreen(ev);
                if (child != null) {
                    // The unboxing cast throws if the child's tag is null or not an Integer.
                    final int child_index = (Integer) child.getTag();
                    if (getCurrentItem() != child_index) {
                        setCurrentItem(child_index);
                    }
                }
            }
        }
        // The event is always forwarded, so ViewPager still runs its own drag and fling handling
        // after a tap switches pages.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 点击事件落在viewPager的child view上
     *
     * @param ev
     * @return 返回被按下的childview 否则返回null
     */
    private View viewOfClickOnScreen(MotionEvent ev) {
        int childCount = getChildCount();
        int currentItem = getCurrentItem();
        final int[] viewLocation = new int[2];
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //通过Tag 来操作
            final int childItem = (Integer) child.getTag();
            // These are screen coordinates, so they are compared below with getRawX/getRawY rather
            // than with getX/getY.
            child.getLocationOnScreen(viewLocation);
            int left = viewLocation[0];
            int right = viewLocation[0] + child.getWidth();
            int top = viewLocation[1];
            int bottom = viewLocation[1] + child.getHeight();
            //计算偏移值
            if (childItem < currentItem) {
                final float positionOffset = 0;
                // positionOffset is fixed at 0, so only the first term counts, shifting a
                // left-hand page's bounds left by half the width it loses at minimum scale; for a
                // width of 600 that is 600 × 0.1 × 0.5 = 30 px.
                double moveScale = child.getWidth() * (ScalePageTransformer.MAX_SCALE - ScalePageTransformer.MIN_SCALE) * 0.5
                        + child.getWidth() * Math.abs(positionOffset) * 0.5;
                right = (int) (right - moveScale);
                left = (int) (left - moveScale);
            } else if (childItem == currentItem) {
                final float positionOffset = 0;
                // With an offset of 0, the current page's bounds stay unchanged.
                left = (int) (left + child.getWidth() * Math.abs(positionOffset));
            } else if (childItem > currentItem) {
                final float positionOffset = 0;
                // This evaluates to 0, so right-hand pages keep their raw bounds.
                double moveScale = child.getWidth() * Math.abs(positionOffset) * 0.5;
                right = (int) (right - moveScale);
                left = (int) (left - moveScale);
            }
            float x = ev.getRawX();
            float y = ev.getRawY();
            // The inequalities are strict, so a point exactly on an edge misses; a tap in the gap
            // between pages matches no child and yields null.
            if (x > left && x < right && y > top && y < bottom) {
                return child;
            }
        }
        return null;
    }
}
