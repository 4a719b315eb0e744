/*
 * A blank view that measures itself square and draws nothing, kept invisible so it still takes
 * layout space. Each side takes the larger of the two sizes its measure specs allow, and VISIBLE
 * is turned into INVISIBLE both at construction and in every later setVisibility call.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正方形空白区域，不含任何可见内容
 *
 */
public class SquareSpace extends View {

    public SquareSpace(Context context) {
        this(context, null);
    }

    public SquareSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Like View.getDefaultSize except AT_MOST caps the suggested size instead of taking the limit;
     * for example, minimum 0 with AT_MOST 300 gives 0, and EXACTLY 300 gives 300.
     */
    private static int getDefaultSize2(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        //保证正方形
        w = getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec);
        h = getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The larger side wins, so 200 by 120 becomes 200 by 200, even past a height limit.
        if (w > h) {
            h = w;
        } else if (w < h) {
            w = h;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        //clear
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE keeps the layout space that GONE would drop; GONE passes through unchanged.
        if(visibility == VISIBLE) {
            visibility = INVISIBLE;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        if(w == h) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            if(w > h) bottom = top + (right - left);
            else left = right + bottom - left;
            super.onLayout(true, left, top, right, bottom);
        }
    }
}
