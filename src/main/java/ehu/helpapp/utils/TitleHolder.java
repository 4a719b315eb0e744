package ehu.helpapp.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sollefen.ehu.R;

/**
 * The common title bar of a layout (ids title_content, title_left, title_text, title_right,
 * title_divide).
 */
public class TitleHolder {

    private final Activity activity;

    public View titleContent;

    public View leftBtn;

    public TextView titleText;

    public TextView rightBtn;

    public View titleDivide;

    public TitleHolder(Activity activity, int titleRes) {
        this(activity, activity.getWindow().getDecorView(), titleRes);
    }

    public TitleHolder(Activity activity, View root, int titleRes) {
        this.activity = activity;
        titleContent = root.findViewById(R.id.title_content);
        leftBtn = root.findViewById(R.id.title_left);
        titleText = root.findViewById(R.id.title_text);
        rightBtn = root.findViewById(R.id.title_right);
        titleDivide = root.findViewById(R.id.title_divide);
        if (titleRes != 0 && titleText != null) {
            titleText.setText(titleRes);
        }
    }

    /**
     * Title plus a back button that finishes the activity.
     */
    public static TitleHolder initSimpleTitle(Activity activity, int titleRes) {
        return new TitleHolder(activity, titleRes).initBtns(0, null);
    }

    public static TitleHolder initSimpleTitle(Activity activity, String title) {
        TitleHolder holder = initSimpleTitle(activity, 0);
        if (holder.titleText != null) {
            holder.titleText.setText(title);
        }
        return holder;
    }

    /**
     * rightRes 0 sets up the left (back) button, which finishes the activity when listener is
     * null; any other value shows the right button with that text.
     */
    public TitleHolder initBtns(int rightRes, View.OnClickListener listener) {
        if (rightRes == 0) {
            initLeft(0, listener);
        } else {
            initRight(rightRes, listener);
        }
        return this;
    }

    /**
     * leftRes is the back button's icon (0 keeps the layout's), rightRes the right button's
     * text (0 none); -1 hides a button.
     */
    public TitleHolder initBtns(int leftRes, View.OnClickListener left, int rightRes, View.OnClickListener right) {
        initLeft(leftRes, left);
        initRight(rightRes, right);
        return this;
    }

    private void initLeft(int leftRes, final View.OnClickListener listener) {
        if (leftBtn == null) return;
        leftBtn.setVisibility(leftRes == -1 ? View.GONE : View.VISIBLE);
        if (leftRes > 0 && leftBtn instanceof TextView) {
            ((TextView) leftBtn).setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, 0, 0);
        }
        leftBtn.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initRight(int rightRes, View.OnClickListener listener) {
        if (rightBtn == null) return;
        if (rightRes == -1 || rightRes == 0) {
            rightBtn.setVisibility(View.GONE);
            return;
        }
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(rightRes);
        rightBtn.setOnClickListener(listener);
    }
}
