/*
 * Abstract base for the item_shopcart_head layout. It holds four final view references, one Fresco
 * SimpleDraweeView and three TextViews, which a subclass fills once through the protected
 * constructor. The static inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to deprecated twins. Those twins inflate or look up
 * R.layout.item_shopcart_head through ViewDataBinding.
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
 * Binding for R.layout.item_shopcart_head.
 */
public abstract class ItemShopcartHeadBinding extends ViewDataBinding {
    /**
     * Typed as SimpleDraweeView, so callers set images on it through Fresco's controller or URI
     * methods.
     */
    @NonNull
    public final SimpleDraweeView shopIcon;
    @NonNull
    public final TextView shopName;
    @NonNull
    public final TextView startSend;
    @NonNull
    public final TextView totalPrice;

    protected ItemShopcartHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SimpleDraweeView shopIcon,
            TextView shopName,
            TextView startSend,
            TextView totalPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shopIcon = shopIcon;
        this.shopName = shopName;
        this.startSend = startSend;
        this.totalPrice = totalPrice;
    }

    @NonNull
    public static ItemShopcartHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component. A non-null root supplies layout params, and
        // attachToRoot decides whether the row is added to that root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemShopcartHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemShopcartHeadBinding>inflateInternal(inflater, R.layout.item_shopcart_head, root, attachToRoot, component);
    }

    @NonNull
    public static ItemShopcartHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and attachToRoot set to false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemShopcartHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemShopcartHeadBinding>inflateInternal(inflater, R.layout.item_shopcart_head, null, false, component);
    }

    public static ItemShopcartHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemShopcartHeadBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from item_shopcart_head.
        return (ItemShopcartHeadBinding) bind(component, view, R.layout.item_shopcart_head);
    }
}
