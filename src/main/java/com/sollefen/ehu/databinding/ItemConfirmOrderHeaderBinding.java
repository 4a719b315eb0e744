/*
 * Exposes the item_confirm_order_header layout as a typed binding with ten public final view
 * fields found by id: five plain Views, four TextViews and a SimpleDraweeView for storeIcon. A
 * concrete subclass locates these views in the inflated tree and passes them to the protected
 * constructor, which stores them unchanged. Each inflate and bind overload hands the layout's
 * resource id to the data binding runtime, and the ones without a component fetch
 * DataBindingUtil's default component first.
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
 * Binding for R.layout.item_confirm_order_header.
 */
public abstract class ItemConfirmOrderHeaderBinding extends ViewDataBinding {
    @NonNull
    public final View chat;
    @NonNull
    public final View chatNum;
    @NonNull
    public final View colorBack;
    @NonNull
    public final View linkman;
    @NonNull
    public final TextView linkmanName;
    @NonNull
    public final TextView linkmanText;
    @NonNull
    public final View phoneStore;
    /**
     * Typed as SimpleDraweeView, so callers reach its image-loading methods without a cast.
     */
    @NonNull
    public final SimpleDraweeView storeIcon;
    @NonNull
    public final TextView storeName;
    @NonNull
    public final TextView takeTheirHint;

    /**
     * Five parameters are plain View, and a TextView or SimpleDraweeView also fits a View
     * parameter, so a misordered call can compile while binding the wrong views; the order must
     * match the subclass's casts.
     */
    protected ItemConfirmOrderHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View chat,
            View chatNum,
            View colorBack,
            View linkman,
            TextView linkmanName,
            TextView linkmanText,
            View phoneStore,
            SimpleDraweeView storeIcon,
            TextView storeName,
            TextView takeTheirHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chat = chat;
        this.chatNum = chatNum;
        this.colorBack = colorBack;
        this.linkman = linkman;
        this.linkmanName = linkmanName;
        this.linkmanText = linkmanText;
        this.phoneStore = phoneStore;
        this.storeIcon = storeIcon;
        this.storeName = storeName;
        this.takeTheirHint = takeTheirHint;
    }

    @NonNull
    public static ItemConfirmOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemConfirmOrderHeaderBinding>inflateInternal(inflater, R.layout.item_confirm_order_header, root, attachToRoot, component);
    }

    @NonNull
    public static ItemConfirmOrderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the returned root detached, so the caller
        // must add it to a hierarchy.
        return ViewDataBinding.<ItemConfirmOrderHeaderBinding>inflateInternal(inflater, R.layout.item_confirm_order_header, null, false, component);
    }

    public static ItemConfirmOrderHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemConfirmOrderHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the runtime match the view to this binding type before the cast is
        // applied.
        return (ItemConfirmOrderHeaderBinding) bind(component, view, R.layout.item_confirm_order_header);
    }
}
