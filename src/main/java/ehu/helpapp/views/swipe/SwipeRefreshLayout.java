package ehu.helpapp.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-down refresh plus load-more: when the list inside (a ListView, GridView or RecyclerView)
 * is scrolled so that its last visible row reaches the end, shifted by the offset position, the
 * load listener is called once. swipeOver() ends either gesture and allows the next load.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public interface OnRefreshListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    private boolean loading = false;
    /** Set when a load starts; scrollToBottom acts only after a load, and only once. */
    private boolean pageLoaded = false;
    /** Rows from the end at which loading starts: 0 at the last row, -3 three rows before it. */
    private int offsetPosition = 0;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoad();
        }
    };

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }

    /** Ends a refresh and a load alike. */
    public void swipeOver() {
        setRefreshing(false);
        loading = false;
    }

    /**
     * After a page is loaded, the list is moved down by one row so the first new row comes into
     * view where the end of the list was.
     */
    public void scrollToBottom() {
        final View list = findList();
        if (!pageLoaded || list == null)
            return;
        pageLoaded = false;
        // Posted so the new rows are laid out first.
        list.post(new Runnable() {
            @Override
            public void run() {
                View last = ((android.view.ViewGroup) list).getChildAt(((android.view.ViewGroup) list).getChildCount() - 1);
                if (last == null)
                    return;
                if (list instanceof AbsListView)
                    ((AbsListView) list).smoothScrollBy(last.getHeight(), 300);
                else
                    ((RecyclerView) list).smoothScrollBy(0, last.getHeight());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    private View findList() {
        return findList(this);
    }

    /** The first list found depth first, e.g. a ListView inside a FrameLayout with an empty view. */
    private static View findList(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView || child instanceof RecyclerView)
                return child;
            if (child instanceof android.view.ViewGroup) {
                View list = findList((android.view.ViewGroup) child);
                if (list != null)
                    return list;
            }
        }
        return null;
    }

    /**
     * For example, with 20 rows and offset -3 the load starts once row 16 (the 17th) is visible.
     * Nothing happens while refreshing or loading, or when the list cannot scroll at all.
     */
    private void checkLoad() {
        View list = findList();
        if (onLoadListener == null || loading || isRefreshing() || list == null || !list.canScrollVertically(-1))
            return;
        int last, count;
        if (list instanceof AbsListView) {
            last = ((AbsListView) list).getLastVisiblePosition();
            count = ((AbsListView) list).getCount();
        } else {
            RecyclerView.LayoutManager manager = ((RecyclerView) list).getLayoutManager();
            if (!(manager instanceof LinearLayoutManager))
                return;
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            count = manager.getItemCount();
        }
        if (count > 0 && last >= count - 1 + offsetPosition) {
            loading = true;
            pageLoaded = true;
            onLoadListener.onLoad();
        }
    }

}
