/*
 * Resizes a relative layout so its height follows its measured width times a ratio read from XML.
 * The attribute constructors take the ratio from the first attribute of the view's styleable, with
 * -1 meaning no resizing. onMeasure then writes the derived height into the layout params once and
 * asks for another layout pass.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollefen.ehu.R;

// 设置宽高比 -- 相对布局
public class AutoAdjustHeightRelativeLayout extends RelativeLayout {

	/**
	 * Set on the first measure so the height is derived only once; later width changes do not
	 * update it.
	 */
	private boolean changed = false;
	private float height_ratio = -1;// 默认不设置宽高比
	private int width;

	/**
	 * With no attributes the ratio stays -1, so the layout keeps its declared height.
	 */
	public AutoAdjustHeightRelativeLayout(Context context) {
		super(context);
	}

	public AutoAdjustHeightRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightRelativeLayout, 0, 0);
		try {
			float height_ratio = array.getFloat(0, -1);
			this.height_ratio = height_ratio;
		} finally {
			array.recycle();
		}
	}

	public AutoAdjustHeightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightRelativeLayout, 0, 0);
		try {
			float height_ratio = array.getFloat(0, -1);
			this.height_ratio = height_ratio;
		} finally {
			array.recycle();
		}
	}

	/**
	 * For a 1080 px width and ratio 0.5 the height becomes 540; the int cast truncates, so 0.333
	 * gives 359.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		if (changed == false) {
			changed = true;
			if (height_ratio != -1) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.height = (int) (width * height_ratio);
				requestLayout();
			}
		}
	}

}
