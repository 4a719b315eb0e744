/*
 * Applies the same width-to-height rule to a ViewPager: the ratio comes from the first attribute
 * of its styleable, and the first measure pass sets the layout height to width times ratio and
 * requests layout.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

public class AutoAdjustHeightViewPager extends ViewPager {

	private boolean changed = false;
	private float height_ratio = -1;// 默认不设置宽高比
	private int width;

	/**
	 * With no attributes the ratio stays -1, so the pager keeps its declared height.
	 */
	public AutoAdjustHeightViewPager(Context context) {
		super(context);
	}

	public AutoAdjustHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightViewPager, 0, 0);
		try {
			float height_ratio = array.getFloat(0, -1);
			this.height_ratio = height_ratio;
		} finally {
			array.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);

		if (changed == false) {
			changed = true;
			if (height_ratio != -1) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				// Truncated to int; for example, a width of 720 and a ratio of 0.75 give 540.
				lp.height = (int) (width * height_ratio);
				requestLayout();
			}
		}
	}

}
