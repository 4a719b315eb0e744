/*
 * Gives typed entry points to the ihead_buy_act layout. All inflate and bind overloads pass its
 * resource id to the data binding runtime, which builds the concrete subclass and hands it back as
 * this type. The layout names no child views, so only the root is bound. Overloads lacking a
 * component use DataBindingUtil's default component and forward to the deprecated ones, so both
 * inflate paths end in inflateInternal.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.ihead_buy_act.
 */
public abstract class IheadBuyActBinding extends ViewDataBinding {

    /**
     * The runtime watches _localFieldCount observable slots; IheadBuyActBindingImpl passes 0.
     */
    protected IheadBuyActBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static IheadBuyActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IheadBuyActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<IheadBuyActBinding>inflateInternal(inflater, R.layout.ihead_buy_act, root, attachToRoot, component);
    }

    @NonNull
    public static IheadBuyActBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IheadBuyActBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return a root outside any hierarchy, for the caller
        // to attach.
        return ViewDataBinding.<IheadBuyActBinding>inflateInternal(inflater, R.layout.ihead_buy_act, null, false, component);
    }

    public static IheadBuyActBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IheadBuyActBinding bind(@NonNull View view, @Nullable Object component) {
        return (IheadBuyActBinding) bind(component, view, R.layout.ihead_buy_act);
    }
}
