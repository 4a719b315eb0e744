/*
 * Declares the abstract binding for the activity_express_history layout. It holds six views as
 * public final fields: a LinearLayout, a ListView, a PercentRelativeLayout, a SwipeRefreshLayout
 * from ehu.helpapp.views.swipe, a plain View and a ClipViewPager. Its static factories inflate or
 * bind that layout. Every factory resolves to inflateInternal or bind with
 * R.layout.activity_express_history and casts the result to this type.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import ehu.helpapp.main.homepager.view.ClipViewPager;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

public abstract class ActivityExpressHistoryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyLay;
    @NonNull
    public final ListView listView;
    @NonNull
    public final PercentRelativeLayout pageContainer;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final android.view.View titleBar;
    @NonNull
    public final ClipViewPager viewpager;

    /**
     * Parameters follow the alphabetical order of the fields, from emptyLay to viewpager; a
     * subclass must pass its views in that order, and each is stored as given.
     */
    protected ActivityExpressHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout emptyLay
        , ListView listView
        , PercentRelativeLayout pageContainer
        , SwipeRefreshLayout refreshLayout
        , android.view.View titleBar
        , ClipViewPager viewpager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLay = emptyLay;
        this.listView = listView;
        this.pageContainer = pageContainer;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.viewpager = viewpager;
    }

    /**
     * Uses the default component; root and attachToRoot behave as in LayoutInflater.
     */
    @NonNull
    public static ActivityExpressHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityExpressHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityExpressHistoryBinding)inflateInternal(inflater, R.layout.activity_express_history, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityExpressHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is forwarded as an Object, and the layout is inflated with no parent and not
     * attached.
     */
    @NonNull
    @Deprecated
    public static ActivityExpressHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityExpressHistoryBinding)inflateInternal(inflater, R.layout.activity_express_history, null, false, component);
    }
    /**
     * Expects the root of an inflated activity_express_history layout; the result is cast to this
     * type.
     */
    public static ActivityExpressHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityExpressHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityExpressHistoryBinding)bind(component, view, R.layout.activity_express_history);
    }
}
