/*
 * Holds the nine id-bearing views of R.layout.act_shop_cart as public final fields, typed as
 * TextView, ViewGroup, RecyclerView or plain View. The constructor stores them once, in a fixed
 * order that subclasses must follow. Static inflate overloads route through DataBindingUtil's
 * default component to ViewDataBinding.inflateInternal with this layout id. The bind overloads
 * route to ViewDataBinding.bind and cast the result to this type.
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
import androidx.recyclerview.widget.RecyclerView;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.act_shop_cart.
 */
public abstract class ActShopCartBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirm;
    /**
     * Typed as ViewGroup, so the view with id content must be a ViewGroup, or the subclass's cast
     * fails.
     */
    @NonNull
    public final ViewGroup content;
    @NonNull
    public final View emptyStore;
    @NonNull
    public final TextView oldPrice;
    @NonNull
    public final View openStore;
    @NonNull
    public final TextView price;
    @NonNull
    public final View problem;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView sendPrice;

    /**
     * The order is confirm, content, emptyStore, oldPrice, openStore, price, problem, recycler,
     * sendPrice; arguments are matched by position, not name.
     */
    protected ActShopCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView confirm,
            ViewGroup content,
            View emptyStore,
            TextView oldPrice,
            View openStore,
            TextView price,
            View problem,
            RecyclerView recycler,
            TextView sendPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirm = confirm;
        this.content = content;
        this.emptyStore = emptyStore;
        this.oldPrice = oldPrice;
        this.openStore = openStore;
        this.price = price;
        this.problem = problem;
        this.recycler = recycler;
        this.sendPrice = sendPrice;
    }

    @NonNull
    public static ActShopCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the component-taking overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActShopCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // root may be null; when attachToRoot is true, the tree is added to it.
        return ViewDataBinding.<ActShopCartBinding>inflateInternal(inflater, R.layout.act_shop_cart, root, attachToRoot, component);
    }

    @NonNull
    public static ActShopCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActShopCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent.
        return ViewDataBinding.<ActShopCartBinding>inflateInternal(inflater, R.layout.act_shop_cart, null, false, component);
    }

    public static ActShopCartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActShopCartBinding bind(@NonNull View view, @Nullable Object component) {
        // Assumes view is the root of act_shop_cart.
        return (ActShopCartBinding) bind(component, view, R.layout.act_shop_cart);
    }
}
