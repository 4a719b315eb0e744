/*
 * Abstract base for the item_shopcart_bottom layout. It holds final references to that layout's
 * four id-carrying views (one ImageView, two TextViews and one plain View) and offers static
 * factories that inflate or bind the layout. The overloads that are not deprecated fill in
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated ones that take an explicit
 * component.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.item_shopcart_bottom.
 */
public abstract class ItemShopcartBottomBinding extends ViewDataBinding {
    @NonNull
    public final TextView priceAction;
    @NonNull
    public final View priceHintLayout;
    @NonNull
    public final ImageView priceTag;
    @NonNull
    public final TextView priceTagHint;

    /**
     * The views are stored as given, so their order must match the order in which the subclass
     * passes its cast slots.
     */
    protected ItemShopcartBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView priceAction,
            View priceHintLayout,
            ImageView priceTag,
            TextView priceTagHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceAction = priceAction;
        this.priceHintLayout = priceHintLayout;
        this.priceTag = priceTag;
        this.priceTagHint = priceTagHint;
    }

    @NonNull
    public static ItemShopcartBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemShopcartBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // inflateInternal inflates R.layout.item_shopcart_bottom under root and wraps the result
        // in the matching binding.
        return ViewDataBinding.<ItemShopcartBottomBinding>inflateInternal(inflater, R.layout.item_shopcart_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShopcartBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemShopcartBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the row's root comes back detached and its
        // layout_ attributes are not applied.
        return ViewDataBinding.<ItemShopcartBottomBinding>inflateInternal(inflater, R.layout.item_shopcart_bottom, null, false, component);
    }

    public static ItemShopcartBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemShopcartBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_shopcart_bottom.
        return (ItemShopcartBottomBinding) bind(component, view, R.layout.item_shopcart_bottom);
    }
}
