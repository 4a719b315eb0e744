/*
 * One boolean drives both drawing and events: setChecked stores it, requests a redraw and notifies
 * the listener, and onDraw reads it to pick the track colour and the thumb position.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A click toggles it; every change of
 * state, by click or setChecked, is reported to the listener.
 */
public class SwitchButton extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SwitchButton view, boolean isChecked);
	}

	private static final int COLOR_ON = Color.parseColor("#4CD964");
	private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;
	private OnCheckedChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks go through setChecked so they repaint and notify the listener the same
				// way programmatic changes do.
				setChecked(!checked);
			}
		});
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again does nothing, so the listener fires only on a real
		// change.
		if (this.checked == checked)
			return;
		this.checked = checked;
		invalidate();
		if (listener != null)
			listener.onCheckedChanged(this, checked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 50×30 dp, and resolveSize lets an exact or smaller parent spec override
		// it; at density 2, that is 100×60 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Half the content height, so both track ends are semicircles; the thumb uses this radius
		// minus 2 px, leaving a thin ring of track colour around it.
		float radius = height / 2;
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The thumb sits at the right end when checked and at the left end otherwise; for a 100×60
		// content box with no padding, cx is 70 or 30.
		float cx = checked ? rect.right - radius : rect.left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, rect.centerY(), radius - 2, paint);
	}

}
