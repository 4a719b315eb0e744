package ehu.helpapp.main.shop.store.storeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Goods list of the store page that keeps its own scroll offset, so the page can match the offset
 * against section positions. getScrollYDistance() is the offset negated: -300 after scrolling
 * 300 px down. While an animated scroll started here runs, isAnimScroll() is true.
 */
public class GoodsRecyclerView extends RecyclerView {

    private int scrollYDistance = 0;
    /** Set after the data changed; the next scroll takes the offset from the model. */
    private boolean needReset = false;
    private boolean animScroll = false;
    private ScrollDistanceModel scrollDistanceModel;

    public GoodsRecyclerView(Context context) {
        super(context);
        init();
    }

    public GoodsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE)
                    animScroll = false;
            }
        });
    }

    /** Runs before the scroll listeners, so they read the new offset. */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (needReset && scrollDistanceModel != null) {
            needReset = false;
            scrollYDistance = scrollDistanceModel.resetDistance();
        } else {
            scrollYDistance -= dy;
        }
    }

    /**
     * 0 or less sets the offset (0 after a jump to the top); a positive value only marks the
     * offset as stale, to be recomputed by the model on the next scroll.
     */
    public void setScrollDistance(int distance) {
        if (distance > 0) {
            needReset = true;
        } else {
            needReset = false;
            scrollYDistance = distance;
        }
    }

    public int getScrollYDistance() {
        return scrollYDistance;
    }

    public void setScrollDistanceModel(ScrollDistanceModel scrollDistanceModel) {
        this.scrollDistanceModel = scrollDistanceModel;
    }

    /** Takes the offset from the model now. */
    public void resetDistance() {
        if (scrollDistanceModel != null) {
            needReset = false;
            scrollYDistance = scrollDistanceModel.resetDistance();
        }
    }

    public boolean isAnimScroll() {
        return animScroll;
    }

    public void setAnimScroll(boolean animScroll) {
        this.animScroll = animScroll;
    }

    /**
     * Smooth scroll to the given offset from the top of the list, e.g. from offset 300 to 1000 is
     * a scroll of 700 px.
     */
    public void animScrollTo(int distance) {
        int dy = distance + scrollYDistance;
        if (dy == 0) {
            animScroll = false;
            return;
        }
        animScroll = true;
        smoothScrollBy(0, dy);
    }

    /** The list starts below a header of this height, e.g. the expanded menu grid over it. */
    public void setHeadHeight(int headHeight) {
        setClipToPadding(false);
        setPadding(getPaddingLeft(), headHeight, getPaddingRight(), getPaddingBottom());
    }

}
