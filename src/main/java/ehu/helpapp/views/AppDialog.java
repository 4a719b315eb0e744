/*
 * Builds the whole dialog view tree in the constructor, with the title, message, custom area,
 * button row and both buttons hidden. Each add or set method fills one part and makes it visible,
 * so only the parts that were set are shown. Button clicks go through the OnClickListener
 * interface, which receives the dialog itself.
 */
package ehu.helpapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert dialog: an optional title, a message or a custom view, and up to two buttons
 * (negative on the left, positive on the right). The views are built in code. Every add/set
 * method returns the dialog so calls can be chained before show().
 */
public class AppDialog extends Dialog {

	/**
	 * Receives the dialog so the handler can read its custom view or dismiss it.
	 */
	public interface OnClickListener {
		void onDialogClick(AppDialog dialog);
	}

	private final TextView title;
	private final TextView message;
	private final FrameLayout custom;
	private final LinearLayout buttons;
	private final TextView negativeBtn;
	private final TextView positiveBtn;

	public static AppDialog createAppDialog(Context context) {
		return new AppDialog(context);
	}

	public AppDialog(Context context) {
		super(context);
		// The title feature has to be removed before setContentView, or the system title area
		// would sit above the custom layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// All inner padding is 20 dp, converted with this context's density.
		int padding = (int) (20 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(8 * density);
		// A white rounded rectangle is the visible background; the window background is made
		// transparent below so its corners show.
		root.setBackground(background);

		title = new TextView(context);
		title.setTextSize(17);
		title.setTextColor(Color.parseColor("#333333"));
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, padding, padding, 0);
		title.setVisibility(View.GONE);
		root.addView(title);

		message = new TextView(context);
		message.setTextSize(15);
		message.setTextColor(Color.parseColor("#666666"));
		message.setGravity(Gravity.CENTER);
		message.setPadding(padding, padding, padding, 0);
		message.setVisibility(View.GONE);
		root.addView(message);

		custom = new FrameLayout(context);
		// The custom area has only half the top padding of the text parts.
		custom.setPadding(padding, padding / 2, padding, 0);
		custom.setVisibility(View.GONE);
		root.addView(custom);

		buttons = new LinearLayout(context);
		buttons.setPadding(0, padding, 0, 0);
		// The button row stays hidden until addButton shows one of its buttons.
		buttons.setVisibility(View.GONE);
		negativeBtn = createButton(context, Color.parseColor("#999999"));
		positiveBtn = createButton(context, Color.parseColor("#FF6A00"));
		buttons.addView(negativeBtn);
		buttons.addView(positiveBtn);
		root.addView(buttons);

		// The dialog content is a fixed 280 dp wide and as tall as its visible parts.
		setContentView(root, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView createButton(Context context, int color) {
		TextView button = new TextView(context);
		button.setTextSize(16);
		button.setTextColor(color);
		button.setGravity(Gravity.CENTER);
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		// Zero width with weight 1 makes visible buttons share the row equally; a hidden button is
		// GONE and takes no space, so a single button spans the whole row.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
		button.setVisibility(View.GONE);
		return button;
	}

	public AppDialog addTitle(CharSequence text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public AppDialog addMessage(CharSequence text) {
		message.setText(text);
		message.setVisibility(View.VISIBLE);
		return this;
	}

	public AppDialog setCustomContentView(View view) {
		// Any view set earlier is removed, so only the latest custom view is shown.
		custom.removeAllViews();
		custom.addView(view);
		custom.setVisibility(View.VISIBLE);
		return this;
	}

	public AppDialog addNegativeBtn(String text, OnClickListener listener) {
		return addButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	public AppDialog addPositiveBtn(String text, OnClickListener listener) {
		return addButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	/**
	 * which is DialogInterface.BUTTON_NEGATIVE for the left button; any other value (BUTTON_POSITIVE,
	 * which equals Color.WHITE) sets the right one. A null listener makes the button just dismiss;
	 * a listener is called instead and closes the dialog itself if it wants to.
	 */
	public AppDialog addButton(int which, String text, final OnClickListener listener) {
		TextView button = which == DialogInterface.BUTTON_NEGATIVE ? negativeBtn : positiveBtn;
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		buttons.setVisibility(View.VISIBLE);
		// Calling addButton again for the same side replaces its text and its click handler.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					dismiss();
				} else {
					// With a listener the dialog stays open unless the listener dismisses it.
					listener.onDialogClick(AppDialog.this);
				}
			}
		});
		return this;
	}

}
