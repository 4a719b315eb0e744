package ehu.helpapp.views.chipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that can be dragged and pinch-zoomed under a square crop frame. The image always covers
 * the frame; clip() returns the part inside it.
 */
public class ClipZoomImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final Rect frame = new Rect();
	private float lastX, lastY;
	private boolean fitted = false;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	/** The crop frame in this view's coordinates, set by ClipImageLayout on layout. */
	void setFrame(Rect frame) {
		this.frame.set(frame);
		fitted = false;
		fitImage();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitted = false;
		fitImage();
	}

	/** Scales the image so its shorter side fills the frame and centres it on the frame. */
	private void fitImage() {
		Drawable d = getDrawable();
		if (fitted || d == null || frame.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		fitted = true;
		float scale = Math.max(frame.width() / (float) d.getIntrinsicWidth(), frame.height() / (float) d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2, frame.centerY() - d.getIntrinsicHeight() * scale / 2);
		setImageMatrix(matrix);
	}

	/** Keeps the image at least as large as the frame and never leaves a gap inside it. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		if (rect.width() < frame.width() || rect.height() < frame.height()) {
			float scale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
			matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		float dx = 0, dy = 0;
		if (rect.left > frame.left) dx = frame.left - rect.left;
		if (rect.right < frame.right) dx = frame.right - rect.right;
		if (rect.top > frame.top) dy = frame.top - rect.top;
		if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = 0, y = 0;
		int count = event.getPointerCount();
		int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int div = skip >= 0 ? count - 1 : count;
		for (int i = 0; i < count; i++) {
			if (i == skip)
				continue;
			x += event.getX(i) / div;
			y += event.getY(i) / div;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress()) {
					matrix.postTranslate(x - lastX, y - lastY);
					applyMatrix();
				}
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/** The image inside the crop frame as a new bitmap of the frame's size. */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
	}

}
