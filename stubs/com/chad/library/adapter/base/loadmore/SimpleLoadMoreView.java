// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the default load-more row,
// built in code (no layout resource): a spinner with "正在加载中...", a retry hint and an end hint.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleLoadMoreView extends LoadMoreView {

    /**
     * The library's row finds its parts by view id; this row finds them by tag, so a custom
     * LoadMoreView must set the same tags for convert to switch them.
     */
    @Override
    public View createView(ViewGroup parent) {
        Context c = parent.getContext();
        int h = (int) (40 * c.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(c);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        LinearLayout loading = new LinearLayout(c);
        loading.setGravity(Gravity.CENTER);
        loading.setTag("brvah_loading");
        ProgressBar bar = new ProgressBar(c);
        loading.addView(bar, new LinearLayout.LayoutParams(h / 2, h / 2));
        loading.addView(text(c, "正在加载中...", null));
        root.addView(loading, new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(c, "加载失败，请点我重试", "brvah_fail"), new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(c, "没有更多数据", "brvah_end"), new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    private static TextView text(Context c, String s, String tag) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTag(tag);
        return t;
    }
}
