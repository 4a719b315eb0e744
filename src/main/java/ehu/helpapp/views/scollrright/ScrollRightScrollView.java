/*
 * Scroll view whose children can ask it, through setFiltr, to handle the current touch event
 * itself. dispatchTouchEvent reads and clears that flag after the children have seen the event, so
 * each request covers one event. onInterceptTouchEvent takes only MOVE events, and only while the
 * flag is set. Scroll changes are also forwarded to an optional listener.
 */
package ehu.helpapp.views.scollrright;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollRightScrollView extends ScrollView {

    /**
     * Set by a child during dispatch; cleared by the check after the children's dispatch.
     */
    private boolean filtr = false;//TOUCH拦截器
    private OnScrollChangedListener onScrollChangedListener;//滚动监听接口


    public ScrollRightScrollView(Context context) {
        super(context);
        init();
    }

    public ScrollRightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollRightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScrollRightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    /**
     * 关键方法：分发事件，filtr为true时由当前容器自己处理该事件。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, so a setFiltr(true) made during this event is caught just
        // below; clearing the flag returns the next event to the children unless it is set again.
        boolean handled = super.dispatchTouchEvent(ev);
        if (filtr) {
            filtr = false;
            // The scroll view's own result replaces the one from the children.
            handled = onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * 关键方法：此方法是拦截TOUCH事件的，只有filtr为true时才拦截MOVE事件。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super is always called so the ScrollView keeps tracking the gesture even when its answer
        // is not used.
        boolean superIntercepts = super.onInterceptTouchEvent(ev);
        boolean intercept = false;
        // With the flag clear this returns false, so the children receive every event and decide
        // when to hand over.
        if (filtr) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    intercept = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    intercept = false;
                    break;
                default:
                    intercept = superIntercepts;
            }
        }
        return intercept;
    }

    public void setFiltr(boolean filtr) {
        this.filtr = filtr;
    }

    /**
     * 滚动监听接口
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * 滚动事件委托给接口对象
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, only the ScrollView's own handling runs.
        if (onScrollChangedListener != null)
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
    }


}
