/*
 * Lets a RecyclerView hand vertical drags to its ScrollRightScrollView parent when it cannot use
 * them. On each MOVE the view compares the raw Y with the last one and either scrolls itself or
 * calls setFiltr(true), so the parent runs its own onTouchEvent for that event. The first handover
 * after DOWN writes the parent's private mLastMotionY through ClassUtil reflection; later
 * handovers pass only an offset. During a pull-down handover the view also overwrites its own
 * private last-touch fields. setScrollParent must be called before touches arrive.
 */
package ehu.helpapp.views.scollrright;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import ehu.helpapp.utils.ClassUtil;
import ehu.helpapp.utils.MLog;

public class ScrollRightRecycleView extends RecyclerView {

    /**
     * Parent's mLastMotionY read after each DOWN; the base for the gesture's first absolute shift.
     */
    private int mFirstLastMotionY = 0;//第一次记录的滚动值
    private float mActionDownY = 0;//按下时的位置
    private float mActionDownX = 0;//按下时的位置
    private float mLastY = 0;//上一次的位置
    /**
     * Scaled touch slop in pixels, the release distance above which a cancel replaces the up
     * event.
     */
    private int mTouchSlop;
    private ScrollRightScrollView myScrollParent;
    /**
     * True once a pending down point has been shifted or cleared, so the next DOWN or self-handled
     * MOVE may record a new one.
     */
    private boolean hasRepairOffset = true;//是否进行了偏移修复
    /**
     * Set by DOWN and cleared by the first pull-down handover.
     */
    private boolean isActionFirst = false;//是否为第一次

    public ScrollRightRecycleView(Context context) {
        super(context);
        init();
    }

    public ScrollRightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollRightRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    /**
     * 分发onTouch事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float mGestureY = event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (hasRepairOffset) {
                    hasRepairOffset = false;
                    mActionDownY = mGestureY;
                    mActionDownX = event.getRawX();
                }
                boolean downHandled = super.dispatchTouchEvent(event);
                // The unboxing cast expects the reflected field to hold an Integer.
                mFirstLastMotionY = (int) ClassUtil.getPrivateParameter(myScrollParent, "mLastMotionY");
                isActionFirst = true;
                mLastY = mGestureY;
                return downHandled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //如果滚动容器还能向下滚动
                boolean upHandled = true;
                if (myScrollParent.canScrollVertically(1)) {
                    // Euclidean distance from the down point, e.g. (100, 500) to (106, 508) is 10
                    // pixels.
                    double mLastDiff = Math.sqrt((mGestureY - mActionDownY) * (mGestureY - mActionDownY) + (event.getRawX() - mActionDownX) * (event.getRawX() - mActionDownX));
                    // A release after more than the touch slop of travel reaches the view as a
                    // cancel, so the view does not treat the drag as a tap on an item.
                    if (mLastDiff > mTouchSlop) {
                        //移动超过阈值时不向下级传递
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        // Only the obtained copy is recycled after dispatch.
                        cancel.recycle();
                        upHandled = false;
                    } else {
                        upHandled = super.dispatchTouchEvent(event);
                    }
                } else {
                    //直接向下级传递
                    upHandled = super.dispatchTouchEvent(event);
                }
                // Clears the down point so stale offsets come out as 0 until the next DOWN or
                // self-handled MOVE.
                mActionDownY = 0;
                mActionDownX = 0;
                hasRepairOffset = true;
                isActionFirst = false;
                mLastY = mGestureY;
                return upHandled;
            case MotionEvent.ACTION_MOVE:
                if (myScrollParent == null) {
                    throw new NullPointerException("myScrollParent is null,You Forget setScrollParent");
                }
                boolean moveHandled = false;
                // Zero or positive means the finger is moving down the screen.
                float diff = mGestureY - mLastY;
                //自身还能向上滚动
                boolean canScrollUp = canScrollVertically(-1);
                // Not yet at the top, so the view scrolls itself and keeps a down point ready for
                // a later handover.
                if (diff >= 0 && canScrollUp) {
                    MLog.i("SCROLL#", "1");
                    moveHandled = super.dispatchTouchEvent(event);
                    if (hasRepairOffset) {
                        hasRepairOffset = false;
                        mActionDownY = mGestureY;
                        mActionDownX = event.getRawX();
                    }
                } else if (diff >= 0 && !canScrollUp) {//拉动过程时
                    MLog.i("SCROLL#", "2");
                    // Keeps the view's own last touch point at this event while the parent
                    // consumes the move, so a later move handled by the view measures from here.
                    ClassUtil.setPrivateParameter(this, "mLastTouchX", (int) event.getX());
                    ClassUtil.setPrivateParameter(this, "mLastTouchY", (int) event.getY());
                    myScrollParent.setFiltr(true);//交给滚动容器处理
                    if (!hasRepairOffset) {
                        // Example: down at 500 and now 525 gives offset 25; with 300 read at DOWN,
                        // the first handover sets 325.
                        int offset = mActionDownY == 0 ? 0 : (int) (mGestureY - mActionDownY);
                        if (isActionFirst) {
                            isActionFirst = false;
                            MLog.i("SCROLL#", "2:setPrivateParameter" + (offset + mFirstLastMotionY));
                            ClassUtil.setPrivateParameter(myScrollParent, "mLastMotionY", offset + mFirstLastMotionY);
                        } else {
                            MLog.i("SCROLL#", "2:changeScrollViewParameter" + (offset));
                            ClassUtil.changeScrollViewParameter(myScrollParent, "mLastMotionY", offset);
                        }

                        // Stops repeated shifts for the rest of the handover.
                        hasRepairOffset = true;
                    }
                } else if (myScrollParent.canScrollVertically(1)) {//如果滚动容器还能向下滚动
                    MLog.i("SCROLL#", "3");
                    myScrollParent.setFiltr(true);//交给滚动容器处理
                    if (!hasRepairOffset) {
                        int offset = mActionDownY == 0 ? 0 : (int) (mGestureY - mActionDownY);
                        ClassUtil.changeScrollViewParameter(myScrollParent, "mLastMotionY", offset);
                        hasRepairOffset = true;
                    }
                } else {//拉动到边界时
                    MLog.i("SCROLL#", "4");
                    // Both at their limits, so the view scrolls itself and takes a fresh down
                    // point if needed.
                    moveHandled = super.dispatchTouchEvent(event);
                    if (hasRepairOffset) {
                        hasRepairOffset = false;
                        mActionDownY = mGestureY;
                        mActionDownX = event.getRawX();
                        MLog.i("SCROLL#", "4:" + mActionDownY);
                    }
                }

                // Keeps diff to one event's travel.
                mLastY = mGestureY;
                return moveHandled;
        }
        // Pointer and other actions pass through unchanged.
        boolean handled = super.dispatchTouchEvent(event);
        mLastY = mGestureY;
        return handled;

    }

    public void setScrollParent(ScrollRightScrollView myScrollParent) {
        this.myScrollParent = myScrollParent;
    }

}
