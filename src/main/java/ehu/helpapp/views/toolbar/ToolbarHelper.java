package ehu.helpapp.views.toolbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fills a title bar layout in code: a centred title and, on the left, a custom view that acts as
 * the back button. The title bar must be a ViewGroup (a RelativeLayout or FrameLayout centres the
 * title; in other groups the views are simply appended).
 */
public class ToolbarHelper {

    private final Activity activity;
    private final ViewGroup titleBar;
    private final TextView titleView;
    private final FrameLayout leftLayout;

    private ToolbarHelper(Activity activity, ViewGroup titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
        int padding = ViewUtils.dipToPx(activity, 12);

        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleBar.addView(titleView, centred(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        leftLayout = new FrameLayout(activity);
        leftLayout.setPadding(padding, 0, padding, 0);
        titleBar.addView(leftLayout, centred(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    private ViewGroup.LayoutParams centred(int height, int gravity) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (titleBar instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrap, height);
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            return lp;
        }
        if (titleBar instanceof FrameLayout)
            return new FrameLayout.LayoutParams(wrap, height, gravity);
        return new ViewGroup.LayoutParams(wrap, height);
    }

    public static ToolbarHelper build(Activity activity, View titleBar) {
        return new ToolbarHelper(activity, (ViewGroup) titleBar);
    }

    public ToolbarHelper setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ToolbarHelper setTitle(int titleRes) {
        return setTitle(activity.getString(titleRes));
    }

    /** Puts view on the left, centred vertically; a click anywhere on that area calls listener. */
    public ToolbarHelper setLeftCustomeView(View view, View.OnClickListener listener) {
        leftLayout.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        leftLayout.addView(view, new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        leftLayout.setOnClickListener(listener);
        return this;
    }

}
