/*
 * Wraps children into rows by width, then places each row with fixed, stretched or copied spacing.
 * onMeasure fills rowCounts, rowHeights and rowWidths, and onLayout reads them, so layout relies
 * on the measure pass that came just before it with the same children. GONE children are skipped
 * in both passes in the same order, which keeps each row's child count matched to the children it
 * places.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Child spacing is a size in px or SPACING_AUTO, which spreads a row's children over the whole
 * width (never closer than the min spacing). The last row may also use SPACING_ALIGN, which
 * repeats the spacing of the row above.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * The sentinels are negative so they cannot be confused with a real spacing in px.
	 */
	public static final int SPACING_AUTO = -65536;
	public static final int SPACING_ALIGN = -65537;

	private int childSpacing = 0;
	private int childSpacingForLastRow = SPACING_ALIGN;
	private int minChildSpacing = 0;
	private int rowSpacing = 0;

	/** Children per row and each row's height and summed child width, filled by onMeasure. */
	private final List<Integer> rowCounts = new ArrayList<>();
	private final List<Integer> rowHeights = new ArrayList<>();
	private final List<Integer> rowWidths = new ArrayList<>();

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildSpacing(int childSpacing) {
		this.childSpacing = childSpacing;
		requestLayout();
	}

	public void setChildSpacingForLastRow(int childSpacingForLastRow) {
		this.childSpacingForLastRow = childSpacingForLastRow;
		requestLayout();
	}

	public void setMinChildSpacing(int minChildSpacing) {
		this.minChildSpacing = minChildSpacing;
		requestLayout();
	}

	public void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
		requestLayout();
	}

	/**
	 * During measuring, auto spacing counts only the minimum gap, since the stretched gap is known
	 * only once a row is complete.
	 */
	private int fitSpacing() {
		return childSpacing == SPACING_AUTO ? minChildSpacing : Math.max(childSpacing, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width there is no limit, so every child goes into a single row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int available = widthSize - getPaddingLeft() - getPaddingRight();
		int spacing = fitSpacing();
		rowCounts.clear();
		rowHeights.clear();
		rowWidths.clear();

		int count = 0, rowHeight = 0, rowWidth = 0, maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The width the current row already takes, its children plus the gaps between them.
			int used = rowWidth + (count > 0 ? spacing * (count - 1) : 0);
			// A new row starts only if the row has a child already, so a child wider than the
			// space still gets a row of its own. E.g. with 300 px free, 10 px spacing and children
			// 100 px wide, the third child gives 210 + 10 + 100 = 320 > 300 and opens row two.
			if (count > 0 && !unbounded && used + spacing + w > available) {
				addRow(count, rowHeight, rowWidth);
				maxWidth = Math.max(maxWidth, used);
				count = 0;
				rowHeight = 0;
				rowWidth = 0;
			}
			count++;
			rowWidth += w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		if (count > 0) {
			addRow(count, rowHeight, rowWidth);
			maxWidth = Math.max(maxWidth, rowWidth + spacing * (count - 1));
		}

		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < rowHeights.size(); i++)
			height += rowHeights.get(i) + (i > 0 ? rowSpacing : 0);
		// An exact width is kept; otherwise the widest row plus padding is asked for, then
		// resolveSize fits it to the spec.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
				: maxWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private void addRow(int count, int height, int width) {
		rowCounts.add(count);
		rowHeights.add(height);
		rowWidths.add(width);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop();
		int index = 0;
		float previousSpacing = fitSpacing();
		for (int row = 0; row < rowCounts.size(); row++) {
			int count = rowCounts.get(row);
			// The last-row mode applies only when there are at least two rows; a single row uses
			// the normal spacing.
			int mode = row == rowCounts.size() - 1 && row > 0 ? childSpacingForLastRow : childSpacing;
			float spacing;
			if (mode == SPACING_AUTO) {
				// Auto spreads the free width over the gaps, e.g. 300 px free with 240 px of
				// children in three gives 30 px; a lone child gets no gap.
				spacing = count > 1 ? Math.max(minChildSpacing, (available - rowWidths.get(row)) / (float) (count - 1)) : 0;
			} else if (mode == SPACING_ALIGN) {
				// Align reuses the gap of the row above, or the fit spacing if there is no row
				// above.
				spacing = previousSpacing;
			} else {
				spacing = Math.max(mode, 0);
			}
			previousSpacing = spacing;
			float left = getPaddingLeft();
			int placed = 0;
			while (placed < count) {
				// The child index runs on across rows and skips GONE children, matching how
				// onMeasure counted them.
				View child = getChildAt(index++);
				if (child.getVisibility() == GONE)
					continue;
				int w = child.getMeasuredWidth();
				child.layout((int) left, top, (int) left + w, top + child.getMeasuredHeight());
				// The left edge is kept as a float so fractional auto gaps do not add up to drift
				// along the row.
				left += w + spacing;
				placed++;
			}
			// The next row starts below the tallest child of this row plus the row spacing.
			top += rowHeights.get(row) + rowSpacing;
		}
	}

}
