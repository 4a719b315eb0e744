// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (com.scwang.smartrefresh.layout.api): the app uses it only as a type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
