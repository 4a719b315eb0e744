/*
 * Field-error and focus helpers for forms, app version lookups, and helpers that give a ListView
 * or GridView a fixed height tall enough for every item. The height helpers share one pipeline:
 * each adapter item is measured through measureHeight, the per-item heights are summed with
 * dividers or spacing, and applyHeight adds padding and the extra amount, caps the total at
 * maxHeight and writes it into the view's layout params. They read the adapter directly, so they
 * must be called again after the data changes.
 */
package ehu.helpapp.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ehu.helpapp.main.request.CodeError;

/**
 * View helpers: field errors, list heights that fit all rows, and version info.
 */
public class ViewsUtils {

    /**
     * Any failure to read the package info, such as the package not being found, returns 0 instead
     * of throwing.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return ApplicationUtil.getApplicationVersionName(context);
    }

    /**
     * Shows the text as the field's error and focuses the field.
     */
    public static void editSetError(TextView field, int stringRes) {
        field.setError(field.getContext().getString(stringRes));
        field.requestFocus();
    }

    public static void editSetError(TextView field, CodeError error) {
        // The error's code constant is used as the text shown on the field.
        field.setError(error.getCodeConstant());
        field.requestFocus();
    }

    /**
     * The label is selected while its field has focus, and a tap on the label focuses the field.
     */
    public static void editTextWithLeftText(final EditText field, final TextView label) {
        // This replaces any focus listener already set on the field.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                label.setSelected(hasFocus);
            }
        });
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                field.requestFocus();
            }
        });
    }

    /**
     * Empty header and footer, so the list also draws a divider above the first and below the
     * last row.
     */
    public static void addListViewTopBottomDivide(ListView listView) {
        // Once header or footer views are added, ListView.getAdapter() returns a wrapping adapter
        // that includes them, so the height helpers below measure these empty views as rows too.
        listView.addHeaderView(new View(listView.getContext()));
        listView.addFooterView(new View(listView.getContext()));
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightBasedOnChildren(listView, null, null, null);
    }

    public static int setListViewHeightBasedOnChildren(ListView listView, Integer width, Integer maxHeight) {
        return setListViewHeightBasedOnChildren(listView, width, maxHeight, null);
    }

    /**
     * Sets the height that shows every row (rows measured at width when given), capped at
     * maxHeight, plus extraHeight; returns it.
     */
    public static int setListViewHeightBasedOnChildren(ListView listView, Integer width, Integer maxHeight, Integer extraHeight) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter nothing is measured, the view's height is left as it is and 0 is
        // returned.
        if (adapter == null) return 0;
        int height = 0;
        // Each item view is built fresh with no recycled view, so every row is inflated once per
        // call.
        for (int i = 0; i < adapter.getCount(); i++) {
            height += measureHeight(adapter.getView(i, null, listView), width);
        }
        // Dividers fall only between rows: three rows of 50 px with a 2 px divider give 150 + 2 ×
        // 2 = 154.
        height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        return applyHeight(listView, height, maxHeight, extraHeight);
    }

    public static int setGridViewHeightBasedOnChildren(GridView gridView, Integer width, Integer maxHeight, Integer extraHeight) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return 0;
        // A column count below one is treated as one, which keeps the division and the row
        // stepping below valid.
        int columns = Math.max(1, gridView.getNumColumns());
        // Column width is the given width minus the gaps between columns, split evenly, e.g. 300
        // px, 10 px spacing and 3 columns give (300 − 20) / 3 = 93.
        Integer columnWidth = width == null ? null : (width - gridView.getHorizontalSpacing() * (columns - 1)) / columns;
        int height = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            int rowHeight = 0;
            // A row is as tall as its tallest cell, and the last row may hold fewer cells than
            // there are columns.
            for (int j = i; j < Math.min(i + columns, adapter.getCount()); j++) {
                rowHeight = Math.max(rowHeight, measureHeight(adapter.getView(j, null, gridView), columnWidth));
            }
            height += rowHeight;
            rows++;
        }
        height += gridView.getVerticalSpacing() * Math.max(0, rows - 1);
        return applyHeight(gridView, height, maxHeight, extraHeight);
    }

    private static int measureHeight(View item, Integer width) {
        // Items inflated without params get MATCH_PARENT by WRAP_CONTENT so that measure() has
        // params to read.
        if (item.getLayoutParams() == null) {
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no width given the item is measured at any width it wants, so text that would wrap
        // in the real list may measure as one line.
        int widthSpec = width == null ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    private static int applyHeight(View view, int height, Integer maxHeight, Integer extraHeight) {
        // Padding and the extra amount are added before the cap, so maxHeight limits the full
        // height.
        height += view.getPaddingTop() + view.getPaddingBottom() + (extraHeight == null ? 0 : extraHeight);
        if (maxHeight != null && height > maxHeight) height = maxHeight;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the view has no layout params yet, the height is still computed and returned but not
        // applied.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        return height;
    }
}
