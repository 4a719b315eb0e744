// Stand-in for SmartRefreshLayout 1.x's OnMultiPurposeListener (com.scwang.smartrefresh.layout.listener): the
// stand-in layout calls onRefresh and onStateChanged; it has no header or footer views for the other calls.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * This stub extends no other listener, unlike the library's interface, which builds on its
 * refresh, load-more and state-change listeners, so an instance here is not an OnRefreshListener.
 */
public interface OnMultiPurposeListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    void onHeaderPulling(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleased(@NonNull RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderStartAnimator(@NonNull RefreshHeader header, int headerHeight, int extendHeight);

    void onHeaderFinish(@NonNull RefreshHeader header, boolean success);

    void onFooterPulling(@NonNull RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleasing(@NonNull RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterReleased(@NonNull RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterStartAnimator(@NonNull RefreshFooter footer, int footerHeight, int extendHeight);

    void onFooterFinish(@NonNull RefreshFooter footer, boolean success);
}
