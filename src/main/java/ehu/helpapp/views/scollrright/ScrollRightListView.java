/*
 * Gives a ListView the same handover as the grid version: the list scrolls while it can, and at
 * its top, or while the parent can still scroll down, it calls setFiltr(true) so the
 * ScrollRightScrollView parent scrolls that event itself. Every DOWN reads the parent's private
 * mLastMotionY, and the first handover of a gesture rewrites it with the distance pulled since the
 * down point. Later handovers pass only that distance on. A release after more than the touch slop
 * of travel reaches the list as a cancel. setScrollParent must be called before touches arrive.
 */
package ehu.helpapp.views.scollrright;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import ehu.helpapp.utils.ClassUtil;

public class ScrollRightListView extends ListView {

    /**
     * The parent's mLastMotionY taken at each DOWN, whether the field holds a float or an integer.
     */
    private int mFirstLastMotionY = 0;//第一次记录的滚动值
    /**
     * Zero after a release, which makes any offset computed from it 0 until a new point is
     * recorded.
     */
    private float mActionDownY = 0;//按下时的位置
    private float mActionDownX = 0;//按下时的位置
    /**
     * Raw Y of the previous event, used to find the direction of each MOVE.
     */
    private float mLastY = 0;//上一次的位置
    private ScrollRightScrollView myScrollParent;
    /**
     * Scaled touch slop in pixels from ViewConfiguration.
     */
    private int mTouchSlop;
    /**
     * Starts true here, so the first DOWN records the down position just like any later DOWN.
     */
    private boolean hasRepairOffset = true;//是否进行了偏移修复
    /**
     * True from DOWN until the first pull-down handover, which then sets mLastMotionY absolutely.
     */
    private boolean isActionFirst = false;//是否为第一次

    public ScrollRightListView(Context context) {
        super(context);
        init();
    }

    public ScrollRightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollRightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScrollRightListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
                // A point is recorded only when none is pending, so a point still awaiting its
                // shift is kept.
                if (hasRepairOffset) {
                    hasRepairOffset = false;
                    mActionDownY = mGestureY;
                    mActionDownX = event.getRawX();
                }
                boolean downHandled = super.dispatchTouchEvent(event);
                // Read after the list's dispatch, so it reflects the parent's state after seeing
                // this DOWN.
                Object object = ClassUtil.getPrivateParameter(myScrollParent, "mLastMotionY");
                // Converting through the string form accepts either a Float or an integer value; a
                // Float is truncated, so 312.7 becomes 312.
                if (object instanceof Float) {
                    String temp = String.valueOf(object);
                    mFirstLastMotionY = Float.valueOf(temp).intValue();
                } else {
                    String temp = String.valueOf(object);
                    mFirstLastMotionY = Integer.valueOf(temp);
                }
                isActionFirst = true;
                mLastY = mGestureY;
                return downHandled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //如果滚动容器还能向下滚动
                boolean upHandled = true;
                if (myScrollParent.canScrollVertically(1)) {
                    // Distance in both axes from the down point; down at (100, 500) and release at
                    // (106, 508) give 10 pixels.
                    double mLastDiff = Math.sqrt((mGestureY - mActionDownY) * (mGestureY - mActionDownY) + (event.getRawX() - mActionDownX) * (event.getRawX() - mActionDownX));
                    // A release after more than the touch slop of travel reaches the list as a
                    // cancel, so the list does not treat the drag as a tap on a row.
                    if (mLastDiff > mTouchSlop) {
                        //移动超过阈值时不向下级传递
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        upHandled = false;
                    } else {
                        upHandled = super.dispatchTouchEvent(event);
                    }
                } else {
                    //直接向下级传递
                    upHandled = super.dispatchTouchEvent(event);
                }
                mActionDownY = 0;
                mActionDownX = 0;
                // Resets the gesture so the next DOWN records a fresh down point and reads
                // mLastMotionY again.
                hasRepairOffset = true;
                isActionFirst = false;
                mLastY = mGestureY;
                return upHandled;
            case MotionEvent.ACTION_MOVE:
                if (myScrollParent == null) {
                    throw new NullPointerException("myScrollParent is null,You Forget setScrollParent");
                }
                boolean moveHandled = false;
                // A zero or positive diff means the finger moved down since the previous event.
                float diff = mGestureY - mLastY;
                //自身还能向上滚动
                boolean canScrollUp = canScrollVertically(-1);
                // While the list is not at its top, it scrolls itself and records a down point if
                // none is pending.
                if (diff >= 0 && canScrollUp) {
                    moveHandled = super.dispatchTouchEvent(event);
                    if (hasRepairOffset) {
                        hasRepairOffset = false;
                        mActionDownY = mGestureY;
                        mActionDownX = event.getRawX();
                    }
                } else if (diff >= 0 && !canScrollUp) {//拉动过程时
                    myScrollParent.setFiltr(true);//交给滚动容器处理
                    if (!hasRepairOffset) {
                        // Example: down at 500 and now at 540 gives offset 40; with 300 read at
                        // DOWN, a first handover sets mLastMotionY to 340.
                        int offset = mActionDownY == 0 ? 0 : (int) (mGestureY - mActionDownY);
                        if (isActionFirst) {
                            isActionFirst = false;
                            ClassUtil.setPrivateParameter(myScrollParent, "mLastMotionY", offset + mFirstLastMotionY);
                        } else {
                            ClassUtil.changeScrollViewParameter(myScrollParent, "mLastMotionY", offset);
                        }

                        // Prevents the shift from being applied twice within one handover.
                        hasRepairOffset = true;
                    }
                } else if (myScrollParent.canScrollVertically(1)) {//如果滚动容器还能向下滚动
                    myScrollParent.setFiltr(true);//交给滚动容器处理
                    if (!hasRepairOffset) {
                        int offset = mActionDownY == 0 ? 0 : (int) (mGestureY - mActionDownY);
                        ClassUtil.changeScrollViewParameter(myScrollParent, "mLastMotionY", offset);
                        hasRepairOffset = true;
                    }
                } else {
                    // The parent is at its bottom and the finger is moving up, so the list scrolls
                    // on its own.
                    moveHandled = super.dispatchTouchEvent(event);
                    if (hasRepairOffset) {
                        hasRepairOffset = false;
                        mActionDownY = mGestureY;
                        mActionDownX = event.getRawX();
                    }
                }

                // Every MOVE branch ends here, so the next diff is measured from this event.
                mLastY = mGestureY;
                return moveHandled;
        }
        // Other actions pass to the list unchanged.
        boolean handled = super.dispatchTouchEvent(event);
        mLastY = mGestureY;
        return handled;

    }


    /**
     * Without this, the MOVE branch throws NullPointerException and the other branches dereference
     * a null parent.
     */
    public void setScrollParent(ScrollRightScrollView myScrollParent) {
        this.myScrollParent = myScrollParent;
    }


}
