/*
 * Abstract binding for the item_store_viewpager layout, offering static inflate and bind entry
 * points. The forms without a component use DataBindingUtil's default one. Each path ends in
 * ViewDataBinding's inflateInternal or bind with this layout id. It declares no views or
 * variables, so a subclass passes only the root and a field count.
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
 * Binding for R.layout.item_store_viewpager.
 */
public abstract class ItemStoreViewpagerBinding extends ViewDataBinding {

    protected ItemStoreViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemStoreViewpagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the deprecated overload below, with the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemStoreViewpagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout params.
        return ViewDataBinding.<ItemStoreViewpagerBinding>inflateInternal(inflater, R.layout.item_store_viewpager, root, attachToRoot, component);
    }

    @NonNull
    public static ItemStoreViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemStoreViewpagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the view is inflated unattached and without parent layout params.
        return ViewDataBinding.<ItemStoreViewpagerBinding>inflateInternal(inflater, R.layout.item_store_viewpager, null, false, component);
    }

    public static ItemStoreViewpagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemStoreViewpagerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of item_store_viewpager; the library builds the
        // matching binding class.
        return (ItemStoreViewpagerBinding) bind(component, view, R.layout.item_store_viewpager);
    }
}
