/*
 * Abstract base for the item_special_price layout. It holds twelve final view references plus one
 * bindable Integer variable, type. A subclass fills the views through the protected constructor
 * and implements setType, while getType reads mType back. The static inflate and bind overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to deprecated twins, which go
 * through ViewDataBinding with R.layout.item_special_price.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;
import ehu.helpapp.views.SquareSpace;

/**
 * Binding for R.layout.item_special_price.
 */
public abstract class ItemSpecialPriceBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected Integer mType;

    @NonNull
    public final ViewGroup bottomChildren;
    @NonNull
    public final TextView hour;
    @NonNull
    public final TextView minute;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView numberBottom;
    @NonNull
    public final TextView numberRight;
    @NonNull
    public final TextView oldPrice;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView second;
    /**
     * Three views typed as SquareSpace from ehu.helpapp.views, so callers can use that class's
     * methods without a cast.
     */
    @NonNull
    public final SquareSpace space01;
    @NonNull
    public final SquareSpace space02;
    @NonNull
    public final SquareSpace space03;

    protected ItemSpecialPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewGroup bottomChildren,
            TextView hour,
            TextView minute,
            TextView name,
            TextView numberBottom,
            TextView numberRight,
            TextView oldPrice,
            TextView price,
            TextView second,
            SquareSpace space01,
            SquareSpace space02,
            SquareSpace space03) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomChildren = bottomChildren;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
        this.numberBottom = numberBottom;
        this.numberRight = numberRight;
        this.oldPrice = oldPrice;
        this.price = price;
        this.second = second;
        this.space01 = space01;
        this.space02 = space02;
        this.space03 = space03;
    }

    /**
     * The implementation stores the value, marks the binding dirty and requests a rebind;
     * setVariable routes BR.type here.
     */
    public abstract void setType(@Nullable Integer type);

    /**
     * Returns whatever setType last stored, or null if it has never been called.
     */
    @Nullable
    public Integer getType() {
        return mType;
    }

    @NonNull
    public static ItemSpecialPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSpecialPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemSpecialPriceBinding>inflateInternal(inflater, R.layout.item_special_price, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSpecialPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSpecialPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the returned root is detached and its layout_ attributes are not
        // resolved.
        return ViewDataBinding.<ItemSpecialPriceBinding>inflateInternal(inflater, R.layout.item_special_price, null, false, component);
    }

    public static ItemSpecialPriceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSpecialPriceBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_special_price.
        return (ItemSpecialPriceBinding) bind(component, view, R.layout.item_special_price);
    }
}
