/*
 * Declares the view handles for the confirm-order reduce layout and the static ways to obtain
 * them. Each inflate overload funnels into inflateInternal with
 * R.layout.item_confirm_order_reduce, using either DataBindingUtil's default component or one
 * passed in. Each bind overload likewise ends in the base bind with the same layout id. The
 * thirteen public fields are final and are set once by the protected constructor, which subclasses
 * call after locating the views.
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
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.item_confirm_order_reduce.
 */
public abstract class ItemConfirmOrderReduceBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so only View methods are reachable without a cast;
     * ItemConfirmOrderReduceBindingImpl supplies it from slot 1.
     */
    @NonNull
    public final View discountLay;
    @NonNull
    public final TextView discountMoney;
    @NonNull
    public final TextView discountName;
    @NonNull
    public final View fullCountDiscountLay;
    @NonNull
    public final TextView fullCountDiscountMoney;
    @NonNull
    public final TextView fullCountDiscountName;
    @NonNull
    public final View fullCountReduceLayout;
    @NonNull
    public final TextView fullCountReduceMoney;
    @NonNull
    public final TextView fullCountReduceText;
    @NonNull
    public final View fullReducesLayout;
    @NonNull
    public final TextView fullReducesMoney;
    @NonNull
    public final TextView fullReducesText;
    @NonNull
    public final TextView remark;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks and is passed
     * straight to the base class. The view arguments must arrive in the declared order, since each
     * is assigned to the field in the same position.
     */
    protected ItemConfirmOrderReduceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View discountLay,
            TextView discountMoney,
            TextView discountName,
            View fullCountDiscountLay,
            TextView fullCountDiscountMoney,
            TextView fullCountDiscountName,
            View fullCountReduceLayout,
            TextView fullCountReduceMoney,
            TextView fullCountReduceText,
            View fullReducesLayout,
            TextView fullReducesMoney,
            TextView fullReducesText,
            TextView remark) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discountLay = discountLay;
        this.discountMoney = discountMoney;
        this.discountName = discountName;
        this.fullCountDiscountLay = fullCountDiscountLay;
        this.fullCountDiscountMoney = fullCountDiscountMoney;
        this.fullCountDiscountName = fullCountDiscountName;
        this.fullCountReduceLayout = fullCountReduceLayout;
        this.fullCountReduceMoney = fullCountReduceMoney;
        this.fullCountReduceText = fullCountReduceText;
        this.fullReducesLayout = fullReducesLayout;
        this.fullReducesMoney = fullReducesMoney;
        this.fullReducesText = fullReducesText;
        this.remark = remark;
    }

    @NonNull
    public static ItemConfirmOrderReduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. With attachToRoot true, the inflated root is
        // added to root, as LayoutInflater does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderReduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it, cast to this
        // type.
        return ViewDataBinding.<ItemConfirmOrderReduceBinding>inflateInternal(inflater, R.layout.item_confirm_order_reduce, root, attachToRoot, component);
    }

    @NonNull
    public static ItemConfirmOrderReduceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root view's layout_* attributes have nothing to resolve against, and
        // the view is left unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderReduceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemConfirmOrderReduceBinding>inflateInternal(inflater, R.layout.item_confirm_order_reduce, null, false, component);
    }

    public static ItemConfirmOrderReduceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemConfirmOrderReduceBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id decides which binding class the view is bound as; the cast expects that
        // result to be this type.
        return (ItemConfirmOrderReduceBinding) bind(component, view, R.layout.item_confirm_order_reduce);
    }
}
