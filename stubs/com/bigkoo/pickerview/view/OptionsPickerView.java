// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a bottom dialog with up to
// three NumberPicker columns (linked or independent) under the builder's custom layout or a title bar.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private boolean linked;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        // The picker always lives in a Dialog here; the library by default adds its view to the
        // activity's decor view and uses a dialog only when set to dialog mode.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        } else {
            root.addView(titleBar());
        }
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (builder.labels[i] != null && !builder.labels[i].isEmpty()) {
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                row.addView(label);
            }
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> { if (linked) fill(1, 0); });
        wheels[1].setOnValueChangedListener((p, o, n) -> { if (linked) fill(2, 0); });
        root.addView(row);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.setCancelable(builder.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = button("确定");
        submit.setOnClickListener(v -> { returnData(); dismiss(); });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView button(String text) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<? extends List<? extends T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<? extends List<? extends T>> options2, List<? extends List<? extends List<? extends T>>> options3) {
        linked = true;
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, 0);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        linked = false;
        setColumn(0, options1, 0);
        setColumn(1, options2, 0);
        setColumn(2, options3, 0);
    }

    /** Fills column {@code from} and the columns after it from the linked lists; column 1 starts at {@code second}. */
    private void fill(int from, int second) {
        if (from == 0) setColumn(0, items1, 0);
        if (from <= 1) setColumn(1, items2 == null ? null : items2.get(wheels[0].getValue()), second);
        List<? extends List<? extends T>> third = items3 == null ? null : items3.get(wheels[0].getValue());
        setColumn(2, third == null ? null : third.get(wheels[1].getValue()), 0);
    }

    private void setColumn(int column, List<? extends T> items, int value) {
        NumberPicker wheel = wheels[column];
        if (items == null) {
            wheel.setVisibility(View.GONE);
            items = Collections.emptyList();
        } else {
            wheel.setVisibility(View.VISIBLE);
        }
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) texts[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(value, texts.length - 1));
    }

    public void setSelectOptions(int option1, int option2) {
        wheels[0].setValue(option1);
        if (linked) fill(1, option2);
        else wheels[1].setValue(option2);
    }

    /** Hands the current positions to the select listener. */
    public void returnData() {
        // The view argument is always null here, where the library passes its last clicked view;
        // the library also skips the call when no select listener is set, while this stub would
        // throw.
        builder.selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Same as dismiss here; in the library dismiss plays an exit animation first and this method
     * removes the view at once, but this stub's dialog closes straight away in both.
     */
    public void dismissImmediately() {
        dialog.dismiss();
    }
}
