package ehu.helpapp.main.shop.store.storeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Root of the store page: the BackScrollView with the store information and the TopContentView
 * over it. A vertical drag that starts on the store information above the top content moves the
 * top content: up towards the top, or down to open the information (state 2) when let go after a
 * long enough pull.
 */
public class ContentView extends RelativeLayout {

    private TopContentView topContentView;
    private BackScrollView backScrollView;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ContentView(Context context) {
        this(context, null);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void bindViews(TopContentView topContentView, BackScrollView backScrollView) {
        this.topContentView = topContentView;
        this.backScrollView = backScrollView;
    }

    /** True when the touch starts on the information shown above the top content. */
    private boolean overBack(float y) {
        return topContentView != null && backScrollView != null && topContentView.getVisibility() == VISIBLE
                && backScrollView.getVisibility() == VISIBLE && topContentView.getVisibleState() != 2
                && y < topContentView.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && overBack(downY) && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return overBack(downY);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && overBack(downY) && Math.abs(event.getY() - downY) > touchSlop)
                    dragging = true;
                if (dragging)
                    topContentView.dragBy((int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    topContentView.settle();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

}
