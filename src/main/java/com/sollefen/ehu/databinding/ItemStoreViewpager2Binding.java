/*
 * Abstract base for the item_store_viewpager2 layout. It holds final references to three TextViews
 * and a Fresco SimpleDraweeView, which a subclass supplies once through the protected constructor.
 * The static inflate and bind overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to deprecated twins. Those twins inflate or
 * look up R.layout.item_store_viewpager2 through ViewDataBinding.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.item_store_viewpager2.
 */
public abstract class ItemStoreViewpager2Binding extends ViewDataBinding {
    @NonNull
    public final TextView smiName;
    @NonNull
    public final TextView storeAddress;
    @NonNull
    public final SimpleDraweeView storeIcon;
    @NonNull
    public final TextView takeCount;

    /**
     * The arguments are stored unchanged, so their order must match the order in which a subclass
     * passes its cast views.
     */
    protected ItemStoreViewpager2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView smiName,
            TextView storeAddress,
            SimpleDraweeView storeIcon,
            TextView takeCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.smiName = smiName;
        this.storeAddress = storeAddress;
        this.storeIcon = storeIcon;
        this.takeCount = takeCount;
    }

    @NonNull
    public static ItemStoreViewpager2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root supplies layout params for the inflated row; attachToRoot decides
        // whether the row is also added to that root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemStoreViewpager2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemStoreViewpager2Binding>inflateInternal(inflater, R.layout.item_store_viewpager2, root, attachToRoot, component);
    }

    @NonNull
    public static ItemStoreViewpager2Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with attachToRoot false, so the row comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemStoreViewpager2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemStoreViewpager2Binding>inflateInternal(inflater, R.layout.item_store_viewpager2, null, false, component);
    }

    public static ItemStoreViewpager2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemStoreViewpager2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_store_viewpager2.
        return (ItemStoreViewpager2Binding) bind(component, view, R.layout.item_store_viewpager2);
    }
}
