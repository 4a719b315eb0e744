package ehu.helpapp.views.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

/**
 * Keyboard from an XML layout that types into the EditText it is currently attached to. Each key
 * goes to handleSpecialKey first; keys it does not take are handled here: delete removes the
 * selection or the character before the cursor, done/cancel clear the focus (which hides the
 * keyboard), any other code is inserted as that character.
 */
public abstract class MBaseKeyboard extends Keyboard implements KeyboardView.OnKeyboardActionListener {

    protected Context context;
    private EditText curEditText;
    private CustomKeyStyle customKeyStyle;

    public MBaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        this.context = context;
    }

    /** Returns true when the key was handled, so nothing else is done with it. */
    public abstract boolean handleSpecialKey(EditText etCurrent, int primaryCode);

    /** The key code kept in an integer resource. */
    public int getKeyCode(int integerRes) {
        return context.getResources().getInteger(integerRes);
    }

    public EditText getCurEditText() {
        return curEditText;
    }

    public void setCurEditText(EditText curEditText) {
        this.curEditText = curEditText;
    }

    public CustomKeyStyle getCustomKeyStyle() {
        return customKeyStyle;
    }

    public void setCustomKeyStyle(CustomKeyStyle customKeyStyle) {
        this.customKeyStyle = customKeyStyle;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        EditText editText = curEditText;
        if (editText == null || handleSpecialKey(editText, primaryCode))
            return;
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (primaryCode == KEYCODE_DELETE) {
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == KEYCODE_DONE || primaryCode == KEYCODE_CANCEL) {
            editText.clearFocus();
        } else {
            editable.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /** Per-key look drawn by MKeyboardView; a null result keeps the default for that key. */
    public interface CustomKeyStyle {
        Drawable getKeyBackground(Keyboard.Key key, EditText etCur);

        CharSequence getKeyLabel(Keyboard.Key key, EditText etCur);

        Float getKeyTextSize(Keyboard.Key key, EditText etCur);

        Integer getKeyTextColor(Keyboard.Key key, EditText etCur);
    }

    public static class SimpleCustomKeyStyle implements CustomKeyStyle {

        public int getKeyCode(Context context, int integerRes) {
            return context.getResources().getInteger(integerRes);
        }

        @Override
        public Drawable getKeyBackground(Keyboard.Key key, EditText etCur) {
            return null;
        }

        @Override
        public CharSequence getKeyLabel(Keyboard.Key key, EditText etCur) {
            return null;
        }

        @Override
        public Float getKeyTextSize(Keyboard.Key key, EditText etCur) {
            return null;
        }

        @Override
        public Integer getKeyTextColor(Keyboard.Key key, EditText etCur) {
            return null;
        }
    }
}
