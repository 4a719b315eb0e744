package ehu.helpapp.views.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Shows an MBaseKeyboard at the bottom of the activity instead of the system input method while
 * an attached EditText has the focus. The keyboard view is created on first show. When a view is
 * set with setShowUnderView, the screen content is moved up as far as needed to keep that view
 * above the keyboard.
 */
public class MKeyboardManager {

    private final Activity activity;
    private FrameLayout keyboardLayout;
    private MKeyboardView keyboardView;
    private View showUnderView;

    public MKeyboardManager(Activity activity) {
        this.activity = activity;
    }

    public void attachTo(final EditText editText, final MBaseKeyboard keyboard) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(editText, keyboard);
                } else if (keyboard.getCurEditText() == editText) {
                    hideKeyboard();
                }
            }
        });
        if (editText.hasFocus())
            showKeyboard(editText, keyboard);
    }

    public void setShowUnderView(View view) {
        this.showUnderView = view;
    }

    private void showKeyboard(EditText editText, MBaseKeyboard keyboard) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (keyboardLayout == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            keyboardLayout = new FrameLayout(activity);
            keyboardLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            keyboardView = new MKeyboardView(activity, null);
            keyboardLayout.addView(keyboardView);
            content.addView(keyboardLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboard.setCurEditText(editText);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(keyboard);
        keyboardLayout.setVisibility(View.VISIBLE);
        keyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                moveContent();
            }
        });
    }

    private void hideKeyboard() {
        if (keyboardLayout == null)
            return;
        keyboardLayout.setVisibility(View.GONE);
        View root = contentRoot();
        if (root != null)
            root.setTranslationY(0);
    }

    /** The activity's own layout: the first child of the content frame. */
    private View contentRoot() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 && content.getChildAt(0) != keyboardLayout ? content.getChildAt(0) : null;
    }

    /**
     * For example, a view ending at y 1500 with the keyboard starting at y 1200 moves the content
     * up by 300.
     */
    private void moveContent() {
        View root = contentRoot();
        if (showUnderView == null || root == null || keyboardLayout.getVisibility() != View.VISIBLE)
            return;
        int[] location = new int[2];
        showUnderView.getLocationOnScreen(location);
        int viewBottom = location[1] + showUnderView.getHeight() - (int) root.getTranslationY();
        keyboardLayout.getLocationOnScreen(location);
        root.setTranslationY(-Math.max(0, viewBottom - location[1]));
    }

}
