/*
 * Builds a small rounded red label that sits over another view and starts hidden. init sets its
 * look and default margin; attachTo places it in a FrameLayout with the target, then applyLayout
 * sets its gravity and margins. setBadgePosition and setBadgeMargin re-run applyLayout, so they
 * take effect on an attached badge right away.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count badge drawn over a target view. The badge goes into the target's parent when that is a
 * FrameLayout; otherwise the target is wrapped in a new FrameLayout that takes its place. Either
 * way the target's parent then holds the target at 0 and the badge at 1. It starts hidden.
 */
public class BadgeView extends TextView {

	/**
	 * Position codes for setBadgePosition; any value other than these four falls back to top right
	 * in applyLayout.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * Space between the badge and the container edges, 5 dp by default from init.
	 */
	private int badgeMargin;

	public BadgeView(Context context) {
		// The cast picks the AttributeSet constructor rather than the target one.
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		// A null target leaves the badge unattached, so whoever adds it to a layout sets its
		// position.
		if (target != null)
			attachTo(target);
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		badgeMargin = (int) (5 * density);
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		setMinWidth((int) (16 * density));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(10);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackground(background);
		setVisibility(View.GONE);
	}

	private void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			// Added after the target, so the badge is drawn on top of it.
			parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (parent != null) {
			// The new container takes the target's index and layout params, so the surrounding
			// layout treats it as the target.
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			int index = parent.indexOfChild(target);
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			// The container gets the target's id, so a lookup by that id from the old parent now
			// finds the container.
			container.setId(target.getId());
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
			container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// If the target had no parent, nothing was added, and applyLayout returns at once because
		// the badge has no FrameLayout params.
		applyLayout();
	}

	private void applyLayout() {
		// Position and margin apply only to FrameLayout params, so a badge placed elsewhere keeps
		// its layout.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams))
			return;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
			case POSITION_TOP_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case POSITION_CENTER:
				lp.gravity = Gravity.CENTER;
				break;
			default:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
		}
		// The same margin goes on every side, so it offsets the badge from whichever edges its
		// gravity picks.
		lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
		setLayoutParams(lp);
	}

	public void setBadgePosition(int position) {
		this.badgePosition = position;
		applyLayout();
	}

	public void setBadgeMargin(int margin) {
		this.badgeMargin = margin;
		applyLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

}
