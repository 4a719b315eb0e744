/*
 * Exposes the act_choose_cell layout's ListView, SwipeRefreshLayout and FrameLayout as non-null
 * final fields, and offers static factories that inflate that layout or wrap a view already
 * inflated from it. Every factory ends in the data binding library's inflateInternal or bind,
 * called with R.layout.act_choose_cell. The library then builds the concrete subclass that finds
 * the views and fills these fields. No binding variables or expressions are declared, so callers
 * work with the fields directly.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

import ehu.helpapp.views.swipe.SwipeRefreshLayout;

public abstract class ActChooseCellBinding extends ViewDataBinding {
    @NonNull
    public final ListView cellListView;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final FrameLayout searchCell;

    /**
     * _localFieldCount sizes the base class's table of observed fields, and the concrete subclass
     * passes 0 here. The three views arrive already located in the inflated tree and are stored
     * one to one.
     */
    protected ActChooseCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ListView cellListView, SwipeRefreshLayout refresh, FrameLayout searchCell) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellListView = cellListView;
        this.refresh = refresh;
        this.searchCell = searchCell;
    }

    /**
     * This is the LayoutInflater contract: with attachToRoot true the new tree is added to root,
     * with false root only supplies layout parameters, and a null root supplies none.
     */
    @NonNull
    public static ActChooseCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated. The component argument replaces the default DataBindingComponent for this
     * single inflation only.
     */
    @NonNull
    @Deprecated
    public static ActChooseCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActChooseCellBinding>inflateInternal(inflater, R.layout.act_choose_cell, root, attachToRoot, component);
    }

    @NonNull
    public static ActChooseCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActChooseCellBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        // Passes a null parent and false, so the returned root has no parent and no layout
        // parameters until a caller adds it to a container.
        return ViewDataBinding.<ActChooseCellBinding>inflateInternal(inflater, R.layout.act_choose_cell, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from act_choose_cell instead of inflating a new tree.
     */
    public static ActChooseCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActChooseCellBinding bind(@NonNull View view, @Nullable Object component) {
        // The library's bind picks the binding by layout id and returns a ViewDataBinding, and
        // this cast narrows it to this type.
        return (ActChooseCellBinding) bind(component, view, R.layout.act_choose_cell);
    }
}
