package ehu.helpapp.main.shop.store.storeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Menus and goods of the store page, laid over the store information (BackScrollView) in a
 * ContentView. It rests marginTop below the top (state 0) and slides up as the goods list is
 * scrolled up, until it reaches the top (state 1: the list scrolls only after that, and slides it
 * back down when pulled at its start). In state 2 it has slid down near the bottom of the screen
 * so the whole store information shows; a touch on it then brings it back to state 0.
 * The scroll listener gets how far it has moved up from its resting place, new and old.
 */
public class TopContentView extends RelativeLayout {

    public interface VisibleStateChangeListener {
        void onVisibleStateChange(int visibleState);
    }

    public interface ScrollChangeListener {
        void onScrollChange(int scrollY, int old);
    }

    private static final int ANIM_TIME = 250;

    private int marginTop = 0;
    /** How far it has moved up from marginTop: 0 in state 0, marginTop when at the top. */
    private int moved = 0;
    private int visibleState = 0;
    private boolean moveSelf = true;
    private int screenBottom = 0;
    private GoodsRecyclerView recycler;
    private MenuGridView secondMenuList;
    private VisibleStateChangeListener visibleStateChangeListener;
    private ScrollChangeListener scrollChangeListener;
    private ValueAnimator animator;

    public TopContentView(Context context) {
        super(context);
    }

    public TopContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleStateChangeListener(VisibleStateChangeListener listener) {
        this.visibleStateChangeListener = listener;
    }

    public void setOnScrollChange(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /** firstMenuList is not used (the pages pass null). */
    public void bindChildViews(View firstMenuList, GoodsRecyclerView recycler, MenuGridView secondMenuList) {
        this.recycler = recycler;
        this.secondMenuList = secondMenuList;
    }

    /** false keeps it where it is: the goods list then scrolls on its own. */
    public void setMoveSelf(boolean moveSelf) {
        this.moveSelf = moveSelf;
    }

    public int getMarginTop() {
        return marginTop;
    }

    /** Sets the resting distance from the top, e.g. the bottom of the store header. */
    public void refresh(int top) {
        marginTop = Math.max(0, top);
        if (visibleState != 2)
            setMoved(Math.min(moved, marginTop));
    }

    /** The screen y of the page bottom; state 2 leaves a strip of this view above it. */
    public void refreshScreenHeight(int bottomOnScreen) {
        this.screenBottom = bottomOnScreen;
    }

    /** Translation of state 2: the view's top 60 dp above the page bottom. */
    private int infoTop() {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        int top = screenBottom - location[1] - (int) (60 * getResources().getDisplayMetrics().density);
        return Math.max(marginTop, top);
    }

    void setMoved(int value) {
        int old = moved;
        moved = value;
        setTranslationY(marginTop - moved);
        if (scrollChangeListener != null && old != moved)
            scrollChangeListener.onScrollChange(moved, old);
        if (visibleState != 2 || moved >= 0)
            changeState(moved <= 0 ? 0 : 1);
    }

    int getVisibleState() {
        return visibleState;
    }

    int getMoved() {
        return moved;
    }

    private void changeState(int state) {
        if (visibleState == state)
            return;
        visibleState = state;
        if (visibleStateChangeListener != null)
            visibleStateChangeListener.onVisibleStateChange(state);
    }

    /** Moves it up by dy (down when negative): up to the top, or down as far as state 2. */
    void dragBy(int dy) {
        if (animator != null)
            animator.cancel();
        setMoved(Math.max(marginTop - infoTop(), Math.min(marginTop, moved + dy)));
    }

    /** After a drag: pulled down more than 80 dp opens state 2, less goes back to state 0. */
    void settle() {
        if (moved < -80 * getResources().getDisplayMetrics().density) {
            animToState(2);
        } else if (moved < 0) {
            animToState(0);
        }
    }

    public void animToState(int state) {
        if (animator != null)
            animator.cancel();
        final int target = state == 0 ? 0 : state == 1 ? marginTop : marginTop - infoTop();
        final int finalState = state;
        animator = ValueAnimator.ofInt(moved, target);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setMoved((Integer) animation.getAnimatedValue());
                if (finalState == 2 && (Integer) animation.getAnimatedValue() == target)
                    changeState(2);
            }
        });
        if (recycler != null)
            recycler.stopScroll();
        if (state == 2 && secondMenuList != null && secondMenuList.isMenuShow())
            secondMenuList.animGone();
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return visibleState == 2 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (visibleState == 2) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                animToState(0);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return moveSelf && visibleState != 2 && (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    /** Scrolling the list up first moves this view up to the top. */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && moved < marginTop) {
            int used = Math.min(dy, marginTop - moved);
            setMoved(moved + used);
            consumed[1] = used;
        }
    }

    /** A pull the list cannot use (it is at its start) moves this view back down. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && moved > 0)
            setMoved(Math.max(0, moved + dyUnconsumed));
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && moved < marginTop) {
            animToState(1);
            return true;
        }
        if (velocityY < 0 && moved > 0 && !target.canScrollVertically(-1)) {
            animToState(0);
            return true;
        }
        return false;
    }

}
