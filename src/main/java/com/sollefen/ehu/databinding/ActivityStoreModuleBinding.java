/*
 * Gives typed entry points to the activity_store_module layout. Each inflate and bind overload
 * hands that layout's resource id to the data binding runtime, which creates the concrete subclass
 * and returns it as this type. No child views are named, so the binding exposes only the root.
 * Overloads without a component take DataBindingUtil's default component and forward to the
 * deprecated overloads, so both inflate paths end in inflateInternal.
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
 * Binding for R.layout.activity_store_module.
 */
public abstract class ActivityStoreModuleBinding extends ViewDataBinding {

    /**
     * _localFieldCount sets how many observable slots the runtime watches;
     * ActivityStoreModuleBindingImpl passes 0.
     */
    protected ActivityStoreModuleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityStoreModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStoreModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ActivityStoreModuleBinding>inflateInternal(inflater, R.layout.activity_store_module, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityStoreModuleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStoreModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent and false leaves the returned root unattached, so the caller must
        // place it in a view hierarchy.
        return ViewDataBinding.<ActivityStoreModuleBinding>inflateInternal(inflater, R.layout.activity_store_module, null, false, component);
    }

    public static ActivityStoreModuleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStoreModuleBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityStoreModuleBinding) bind(component, view, R.layout.activity_store_module);
    }
}
