/*
 * Holds the four id-bearing views of R.layout.act_my_address as public final fields and offers
 * static factories for the binding. Each inflate overload without a component passes
 * DataBindingUtil's default component to the matching overload that takes one. That overload
 * inflates through ViewDataBinding.inflateInternal. The bind overloads follow the same pattern
 * with ViewDataBinding.bind. Subclasses must pass the views in the order add, listview,
 * swipeRefreshLayout, titleBar.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

/**
 * Binding for R.layout.act_my_address.
 */
public abstract class ActMyAddressBinding extends ViewDataBinding {
    @NonNull
    public final View add;
    @NonNull
    public final ListView listview;
    @NonNull
    public final SwipeRefreshDefaultLayout swipeRefreshLayout;
    @NonNull
    public final View titleBar;

    /**
     * _localFieldCount is forwarded to ViewDataBinding, and the view arguments are stored
     * unchanged, once.
     */
    protected ActMyAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View add,
            ListView listview,
            SwipeRefreshDefaultLayout swipeRefreshLayout,
            View titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.listview = listview;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActMyAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null; the inflated tree is added to it only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActMyAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ActMyAddressBinding>inflateInternal(inflater, R.layout.act_my_address, root, attachToRoot, component);
    }

    @NonNull
    public static ActMyAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActMyAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the new view stays detached, and
        // LayoutInflater ignores the root's layout parameters.
        return ViewDataBinding.<ActMyAddressBinding>inflateInternal(inflater, R.layout.act_my_address, null, false, component);
    }

    public static ActMyAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActMyAddressBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of act_my_address.
        return (ActMyAddressBinding) bind(component, view, R.layout.act_my_address);
    }
}
