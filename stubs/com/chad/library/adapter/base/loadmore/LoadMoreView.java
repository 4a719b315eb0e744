// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): state of the load-more row.
// The row's children carry the plain tags "brvah_loading", "brvah_fail" and "brvah_end"; convert shows the one
// that matches the status (none for STATUS_DEFAULT) and skips views it cannot find.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        show(holder.itemView, "brvah_loading", mLoadMoreStatus == STATUS_LOADING);
        show(holder.itemView, "brvah_fail", mLoadMoreStatus == STATUS_FAIL);
        show(holder.itemView, "brvah_end", mLoadMoreStatus == STATUS_END && !mLoadMoreEndGone);
    }

    private static void show(View root, String tag, boolean visible) {
        View v = root.findViewWithTag(tag);
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return mLoadMoreEndGone;
    }

    /** Builds the row; its children carry the tags that convert looks for. */
    public abstract View createView(ViewGroup parent);
}
