package ehu.helpapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// 宽度随高度按图片比例自适应的ImageView
public class AutoAdjustWidthImageView extends ImageView {

	public AutoAdjustWidthImageView(Context context) {
		super(context);
	}

	public AutoAdjustWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoAdjustWidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Without a drawable of known size the normal measure is kept. Otherwise the width is the
	 * height times the image ratio, e.g. height 90 and an image of 200 x 100 give 180.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
			return;
		int height = getMeasuredHeight();
		int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
		setMeasuredDimension(width, height);
	}

}
