/*
 * Supplies an InputFilter that checks the whole text as it would be after each edit.
 */
package ehu.helpapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for edit fields.
 */
public class EditTextUtil {

    /**
     * Money input: up to 6 integer digits and 2 decimals.
     */
    public static InputFilter getNumRangeInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Splices the inserted text into the current text; e.g. typing 5 after 12.3 gives
                // 12.35, which is accepted, while 12.345 is refused by returning an empty
                // replacement.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                return result.matches("\\d{0,6}(\\.\\d{0,2})?") ? null : "";
            }
        };
    }
}
