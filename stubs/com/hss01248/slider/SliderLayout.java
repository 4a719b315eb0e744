// Stand-in for the hss01248 slider's SliderLayout (com.hss01248.slider.SliderLayout): a RelativeLayout whose
// children are its slides; while cycling it shows the next child every 4 s. pauseAutoCycle and recoverCycle
// are public and take no arguments, as the app finds them by reflection.
package com.hss01248.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SliderLayout extends RelativeLayout {
    private static final long DURATION = 4000;
    private int current;
    private boolean paused;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() < 2) return;
            current = (current + 1) % getChildCount();
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
            postDelayed(this, DURATION);
        }
    };

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        if (!paused && getChildCount() > 1) postDelayed(next, DURATION);
    }

    public void pauseAutoCycle() {
        paused = true;
        removeCallbacks(next);
    }

    public void recoverCycle() {
        paused = false;
    }
}
