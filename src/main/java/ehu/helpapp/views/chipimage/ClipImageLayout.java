/*
 * One ClipZoomImageView fills the layout, and the layout computes the crop frame on each layout
 * pass and hands it to that view. The dimming and the white frame border are drawn over the
 * children in dispatchDraw.
 */
package ehu.helpapp.views.chipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Avatar crop area: a zoomable image under a square frame 80% of the layout's width (at most its height), centred. The
 * outside of the frame is dimmed.
 */
public class ClipImageLayout extends RelativeLayout {

	private final ClipZoomImageView zoomImageView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		zoomImageView = new ClipZoomImageView(context);
		addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ClipZoomImageView getZoomImageView() {
		return zoomImageView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Example: a 1080×1920 layout gives size 864, left 108 and top 528.
		int size = Math.min((int) ((r - l) * 0.8f), b - t);
		int left = (r - l - size) / 2;
		int top = (b - t - size) / 2;
		// The frame is passed on only when it moves or resizes, because setFrame refits the image
		// and would undo the user's zoom and drag.
		if (frame.left != left || frame.top != top || frame.width() != size) {
			frame.set(left, top, left + size, top + size);
			zoomImageView.setFrame(frame);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the overlay sits on top; the four rectangles tile the area
		// around the frame without overlapping, then a 2 px white outline marks the frame.
		super.dispatchDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame, paint);
	}

}
