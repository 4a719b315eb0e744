/*
 * Builds a title bar with a left button, a title, a right text-or-icon action and an optional
 * second right icon, all configured from XML attributes read by index from its styleable. By
 * default the left button finishes the hosting Activity, and installing a left listener replaces
 * that. Getters expose the three text views so callers can change them after inflation.
 */
package ehu.helpapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollefen.ehu.R;

public class CustomTitleBar extends LinearLayout {

	private TextView back;
	private TextView title;
	private TextView act;
	private View titleLay;
	private ImageView rightIcon2;
	private boolean leftNormal = true;
	
	/**
	 * Inflates no layout, so the child view fields are set only by the attribute constructor.
	 */
	public CustomTitleBar(Context context) {
		super(context);
	}

	public CustomTitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_title, this);
		
		titleLay = findViewById(R.id.title_lay);
		back = (TextView) findViewById(R.id.title_left);
		act = (TextView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		rightIcon2 = (ImageView)findViewById(R.id.right_icon2);
		// Casts the context to Activity, so the default back action needs the bar inflated with an
		// Activity context.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(leftNormal){
					((Activity) context).finish();
				}
			}
		});
		
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTitleBar);
		if (array != null) {
			int bgColor = array.getColor(0, -1);
			// Applied only when the attribute is present, so the -1 default never overrides the
			// layout's own background.
			if (array.hasValue(0)) {
				titleLay.setBackgroundColor(bgColor);
			}
			
			String titleText = array.getString(11);
			if (!TextUtils.isEmpty(titleText)){
				title.setText(titleText);
			}
			int grColor = array.getColor(12, -1);
			if (array.hasValue(12)){
				title.setTextColor(grColor);	
			}
			
			boolean show = array.getBoolean(4, true);
		
			if(show){
				back.setVisibility(View.VISIBLE);
				String backText = array.getString(2);
				
				// Text takes precedence over the icon: it clears any compound drawable and takes
				// its color from index 3, black by default.
				if (!TextUtils.isEmpty(backText)) {
					back.setText(backText);
					back.setCompoundDrawables(null, null, null, null);	
					back.setTextColor(array.getColor(3, Color.BLACK));
				} else {
					int rId = array.getResourceId(1, 0);
					if (rId != -1 && rId != 0) {
						Drawable drawable = getResources().getDrawable(rId);
						// setCompoundDrawables draws nothing without bounds, so the icon is fixed
						// at 60 by 60 pixels.
						drawable.setBounds(0, 0, 60, 60);
						back.setCompoundDrawables(drawable, null, null, null);	
					}
				}
			}else {
				// INVISIBLE rather than GONE keeps the button's space in the layout.
				back.setVisibility(View.INVISIBLE);
			}


			String actText = array.getString(8);
			if (!TextUtils.isEmpty(actText)) {
				act.setText(actText);
				act.setTextColor(array.getColor(9, Color.BLACK));
				// A background from index 5 applies only in text mode; in icon mode the drawable
				// from index 6 goes on the action's right side.
				int rId = array.getResourceId(5, -1);
				if (rId != -1) {
					act.setBackgroundResource(rId);
				}
			} else {
				int rId = array.getResourceId(6, 0);
				if (rId != -1 && rId != 0) {
					Drawable drawable = getResources().getDrawable(rId);
					drawable.setBounds(0, 0, 60, 60);
					act.setCompoundDrawables(null, null, drawable, null);
				}
			}
			
			// The second icon is made visible only when index 7 is set; otherwise its visibility
			// from the layout is left as is.
			int rId = array.getResourceId(7, -1);
			if(rId != -1){
				rightIcon2.setVisibility(View.VISIBLE);
				rightIcon2.setImageResource(rId);
			}
			
			array.recycle();
		}
	}

	/**
	 * A null listener is ignored; a non-null one replaces the finish action for good.
	 */
	public void setOnLeftClickListener(OnClickListener listener) {
		if (listener != null){
			leftNormal = false;
			back.setOnClickListener(listener);
		}
	}

	public void setOnRightClickListener(OnClickListener listener) {
		if (listener != null) {
			act.setOnClickListener(listener);
		}
	}
	
	public void setOnRightIcon2ClickListener(OnClickListener listener){
		if(listener != null){
			rightIcon2.setOnClickListener(listener);
		}
	}

	public TextView getLeftText() {
		return back;
	}

	public TextView getRightText() {
		return act;
	}
	
	public TextView getTitleText() {
		return title;
	}
}
