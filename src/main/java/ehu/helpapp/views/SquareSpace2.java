/*
 * A blank view that draws nothing and starts INVISIBLE so it holds layout space; unlike
 * SquareSpace it neither forces a square nor blocks later VISIBLE calls.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 空白区域
 *         
 */
public class SquareSpace2 extends View {

    public SquareSpace2(Context context) {
        this(context, null);
    }

    public SquareSpace2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareSpace2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        //clear
    }

}
