/*
 * Turns a ListView into a self-advancing ticker: a posted runnable smooth-scrolls one row height
 * plus the divider every three seconds, one second per move, and wraps back to the first item.
 * Attaching to a window or setting an adapter starts the loop, and detaching stops it. isStart
 * gates the whole feature, while isCaroused tracks whether the loop is scheduled; unfoldList ends
 * it and grows the list to show every row.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CarouselListView extends ListView {

	// 是否处于轮播状态，默认否
	private boolean isCaroused = false;
	// 默认未处于滚动状态
	private boolean isScroll = false;
	// 开始启动轮播功能
	private boolean isStart = true;
	// 记录当前轮播位置
	private int currentCount = 0;

	public int DEFAULT_HEIGHT = 0;

	/**
	 * Reschedules itself only while both flags hold; once either is cleared, the next run returns
	 * without posting, which ends the loop.
	 */
	private Runnable carouselRun = new Runnable() {
		@Override
		public void run() {
			if (isCaroused && isStart) {
				setSelection(currentCount);
				isScroll = true;
				// A negative layout height such as MATCH_PARENT or WRAP_CONTENT fails this check,
				// so the current measured height is used instead.
				int moveHeight = DEFAULT_HEIGHT > 0 ? DEFAULT_HEIGHT : getHeight();
				smoothScrollBy(moveHeight + getDividerHeight(), 1 * 1000);
				// 滚动完成后清除滚动状态
				postDelayed(scrollRun, 1 * 1000);
				// Grows on every tick and wraps to 0 once it reaches the item count.
				currentCount++;
				ListAdapter adapter = getAdapter();
				if (adapter != null && currentCount >= adapter.getCount())
					currentCount = 0;
				postDelayed(this, 3 * 1000);
			}
		}
	};

	private Runnable scrollRun = new Runnable() {
		@Override
		public void run() {
			isScroll = false;
		}
	};

	public CarouselListView(Context context) {
		super(context);
		init();
	}

	public CarouselListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarouselListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {}

	// 当CarouselListView附加到窗口时
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Captures the declared list height once; it serves as the scroll step and as the per-row
		// height in unfoldList.
		if (DEFAULT_HEIGHT == 0) DEFAULT_HEIGHT = getLayoutParams().height;
		start();
	}

	// 当CarouselListView从窗口移除时
	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	// 启动轮播
	public void startCarousel() {
		// Needs an adapter with at least two items; otherwise isCaroused is reset so a later call,
		// such as from setAdapter, can retry.
		if (!isCaroused && isStart) {
			isCaroused = true;
			ListAdapter adapter = getAdapter();
			if (adapter != null) {
				int realCount = adapter.getCount();// ListView item的实际数量
				if (realCount <= 1) {
					isCaroused = false;
					return;// 如果数越小，就没必要轮播
				}
				// 如果小于ListView item的实际数量，紧接着滚动下一项
				if (currentCount < realCount)
					post(carouselRun);
				else {
					// 当记录的位置不小于ListView item的实际数量时，重新定位到开始轮播的位置，
					currentCount = 0;
					post(carouselRun);
				}
			} else
				isCaroused = false;
		}
	}

	// 停止轮播
	public void stopCarousel() {
		if (isCaroused && isStart) {
			isCaroused = false;
			// Only the tick is removed; a pending scrollRun still clears isScroll a second later.
			removeCallbacks(carouselRun);
		}
	}

	// 启动轮播功能
	public void start() {
		isStart = true;
		startCarousel();
	}

	// 停止轮播功能
	public void stop() {
		if (isStart) {
			stopCarousel();
			isStart = false;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		startCarousel();
	}

	// 重写触摸事件处理
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 手指点击按下，因为默认是继续轮播的，所以当手指点击时，不响应ListView Item，直接返回
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isScroll)
			return false;
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)// 同样，当手指点击移动时，不响应ListView Item项
			return false;
		// Drags are swallowed above, and a press is swallowed while a scroll runs, so only presses
		// between scrolls reach the list.
		return super.onTouchEvent(ev);
	}

	// 停止轮播并将列表项全部展开显示
	public void unfoldList() {
		stop();
		if (DEFAULT_HEIGHT <= 0) DEFAULT_HEIGHT = getHeight();
		// For example, 120 px times 5 items gives a 600 px list; stop() runs first so no further
		// ticks scroll it.
		getLayoutParams().height = DEFAULT_HEIGHT * getAdapter().getCount();
		requestLayout();
	}
}
