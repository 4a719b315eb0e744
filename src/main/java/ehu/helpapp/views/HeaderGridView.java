/*
 * Header rows are built by wrapping the caller's adapter in HeaderAdapter, which puts
 * headers.size() × columns() cells ahead of the real items and shifts every item call back by that
 * offset. A header cell is either the header's frame, in the row's first column, or a FillerView
 * in the other columns. The inner adapter's change events are passed on, so the grid refreshes as
 * its data changes. With no headers or a null adapter, setAdapter passes the adapter through
 * unwrapped.
 */
package ehu.helpapp.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Headers must be added before setAdapter.
 * Each header takes one whole row: its first cell holds the header stretched over the grid width,
 * the other cells are empty views of the same height.
 */
public class HeaderGridView extends GridView {

	/**
	 * Holds the FullWidthFrame wrappers, not the views the caller passed; index i is header row i.
	 */
	private final List<View> headers = new ArrayList<>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The caller's view goes inside a frame that sizes itself to the grid's width, so the header
	 * is not squeezed into one column cell.
	 */
	public void addHeaderView(View view) {
		FullWidthFrame frame = new FullWidthFrame(getContext());
		frame.addView(view);
		headers.add(frame);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The headers list is read when setAdapter runs: if it is empty, the grid gets the bare
		// adapter and no header cells exist.
		super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	private int columns() {
		// Clamped to at least 1 so that position / columns() and position % columns() in getView
		// never divide by zero when getNumColumns reports 0 or a negative value.
		return Math.max(1, getNumColumns());
	}

	private class FullWidthFrame extends FrameLayout {
		FullWidthFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The cell's width spec is ignored in favour of the grid's inner width; for example, a
			// grid 720 px wide with 16 px padding on each side gives a 688 px header.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private static class FillerView extends View {
		private final View header;

		FillerView(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Keeps the cell width offered but copies the header's last measured height, so the
			// empty cells of a header row match the header's height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the inner adapter's notifications so the grid re-queries this wrapper when
			// the underlying data changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			// For example, 2 headers and 3 columns give 6 header cells, so item 0 of the inner
			// adapter sits at position 6.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are disabled, so not all items are enabled.
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells use IGNORE_ITEM_VIEW_TYPE, so the grid does not recycle them and never
			// hands a header as convertView to the inner adapter.
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells())
				return adapter.getView(position - headerCells(), convertView, parent);
			// The row index picks the header; for example, with 3 columns, position 4 is row 1,
			// column 1, so it gets a filler.
			View header = headers.get(position / columns());
			if (position % columns() != 0)
				return new FillerView(parent.getContext(), header);
			// A view can have only one parent, so a header still attached to some other group is
			// removed from it first; when its parent is already this grid, it is left in place.
			if (header.getParent() instanceof ViewGroup && header.getParent() != parent)
				((ViewGroup) header.getParent()).removeView(header);
			return header;
		}
	}

}
