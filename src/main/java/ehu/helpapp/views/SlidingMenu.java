/*
 * A side menu built on horizontal scrolling: the single LinearLayout child holds a menu panel and
 * a content panel, and scroll x equal to the menu width hides the menu while scroll x 0 shows it.
 * The first measure pass sizes the menu to screen width minus a right margin and the content to
 * full screen width, and each changed layout scrolls back to the hidden position. On finger
 * release the content's screen position picks open or close, and one ObjectAnimator on the
 * "scrollToX" property drives every move while its listener keeps isAnimation and isOpen current.
 */
package ehu.helpapp.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sollefen.ehu.R;

import ehu.helpapp.utils.ScreenUtils;

/**
 * 侧滑菜单
 *
 */
public class SlidingMenu extends HorizontalScrollView {
    /**
     * Full open or close time in ms; moves that finish a drag get a proportional share of it.
     */
    private static final int DEFAULT_ANIM_MOVE_TIME = 300;
    public static final float ZOOM_OUT_SCALE = 0.75f;
    private final int[] locations = new int[2];
    private int mScreenWidth = ScreenUtils.getScreenWidth();
    private ViewGroup mMenu;
    private ViewGroup mContent;
    private int mMenuRightPadding;
    private int mMenuWidth;
    private boolean once;
    private int mHideMenuWidth;
    private ObjectAnimator scrollAnimator;
    private int scrollToX;
    /**
     * True from animator start to end; open and close calls are ignored meanwhile, and isOpen
     * changes only at animation end.
     */
    private boolean isAnimation;
    public boolean isOpen;
    private static final float MENU_CLOSE_SCALE = 0.55f;
    private static final float MENU_TRANSLATIONX_SCALE = 0.35f;
    private static final float MENU_LOWEST_ALPHA = 0.2f;

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyleAttr, 0);
        try {
            // 索引1：右侧留白占屏宽的比例；索引0：右侧留白的尺寸
            float factor = arr.getFloat(1, 0.0f);
            // A nonzero ratio wins over the pixel size; for example, 0.2 on a 1080 px screen gives
            // 216 px.
            if (factor != 0) {
                mMenuRightPadding = (int) (factor * mScreenWidth);
            } else {
                mMenuRightPadding = arr.getDimensionPixelSize(
                        0,
                        ScreenUtils.dpToPx(10));
            }
        } finally {
            arr.recycle();
        }
        // Created while mMenuWidth is still 0; every start below first replaces the values with
        // setIntValues.
        initScrollAnimas();
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are reassigned on each measure until the first changed layout sets once; for
        // example, 1080 minus 216 gives an 864 px menu.
        if (!once) {
            // The child must be a LinearLayout whose first child is the menu and second the
            // content; any other structure fails on these casts.
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            mMenu = (ViewGroup) wrapper.getChildAt(0);
            mContent = (ViewGroup) wrapper.getChildAt(1);

            mMenuWidth = mScreenWidth - mMenuRightPadding;
            mHideMenuWidth = (int) (mScreenWidth * MENU_CLOSE_SCALE);
            mMenu.getLayoutParams().width = mMenuWidth;
            mContent.getLayoutParams().width = mScreenWidth;

            mMenu.requestLayout();
            mContent.requestLayout();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Scrolling by the menu width puts the menu off screen to the left, so the content
            // fills the screen after every changed layout.
            this.scrollTo(mMenuWidth, 0);
            once = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release is handled here; down and move fall through to normal drag scrolling,
        // and consuming the release keeps the scroll view from flinging.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // With the view at the screen's left edge, the content's x equals mMenuWidth minus
                // scroll x, so the animators below recover scroll x as mMenuWidth - right.
                mContent.getLocationOnScreen(locations);
                int right = locations[0];
                // The threshold is 0.55 of screen width, 594 px on a 1080 px screen, so a release
                // at 700 opens and at 500 closes.
                if (right > mHideMenuWidth) {
                    animOpenMenu(right);
                } else {
                    animCloseMenu(right);
                }
                return true;
        }

        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        if (isOpen || isAnimation) {
            return;
        }
        scrollAnimator.setDuration(DEFAULT_ANIM_MOVE_TIME);
        scrollAnimator.setIntValues(mMenuWidth, 0);
        scrollAnimator.start();
    }

    public void closeMenu() {
        if (!isOpen || isAnimation) {
            return;
        }
        scrollAnimator.setDuration(DEFAULT_ANIM_MOVE_TIME);
        scrollAnimator.setIntValues(0, mMenuWidth);
        scrollAnimator.start();
    }

    public void animOpenMenu(int right) {
        if (isAnimation) {
            return;
        }
        // Duration scales with the distance left to full open: menu 864, threshold 594 and right
        // 700 give 106 / 270 ≈ 0.39, so about 182 ms from scroll 164 to 0.
        int x0 = right - mHideMenuWidth;
        int x1 = mMenuWidth - mHideMenuWidth;
        float percent = (1.0f) * (x0) * (1.0f / x1);
        float df = 1 - percent;
        int duration = (int) (df * DEFAULT_ANIM_MOVE_TIME);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setIntValues(mMenuWidth - right, 0);
        scrollAnimator.start();
    }

    public void animCloseMenu(int right) {
        if (isAnimation) {
            return;
        }
        // 正数
        int x0 = right;
        // Duration is the share of the threshold still to travel: right 500 over 594 gives about
        // 252 ms, scrolling from 364 to 864.
        int x1 = mHideMenuWidth;
        float percent = x0 * (1f / x1) * 1.0f;
        int duration = (int) (percent * DEFAULT_ANIM_MOVE_TIME);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setIntValues(mMenuWidth - right, mMenuWidth);
        scrollAnimator.start();
    }


    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
    }

    private void initScrollAnimas() {
        // ObjectAnimator finds setScrollToX and getScrollToX by this property name, so renaming
        // those methods stops the animation.
        scrollAnimator = ObjectAnimator.ofInt(this, "scrollToX", mMenuWidth, 0);
        scrollAnimator.setDuration(DEFAULT_ANIM_MOVE_TIME);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                // Open ends at 0 and close at mMenuWidth, so a value under 5 px marks the open
                // state.
                isOpen = scrollToX < 5;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 属性动画 "scrollToX" 的setter，滚动到指定位置
     * @param scrollToX
     */
    public void setScrollToX(int scrollToX) {
        this.scrollToX = scrollToX;
        scrollTo(scrollToX, 0);
    }

    /**
     * Returns the last animated value, not a scroll made by dragging.
     */
    public int getScrollToX() {
        return scrollToX;
    }
}
