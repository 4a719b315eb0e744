/*
 * Draws an inline image vertically centred on the text line instead of resting on the baseline.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图文混合 图片居中显示
 */
public class CenterAlignImageSpan extends ImageSpan {

	public CenterAlignImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
			int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();

		Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
		// Takes the midpoint of ascent and descent around baseline y and subtracts half the image
		// height: y 100, ascent -40 and descent 10 give 85, so a 30 px image is drawn from 70.
		int transY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;

		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
