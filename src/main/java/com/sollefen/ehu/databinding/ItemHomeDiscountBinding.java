/*
 * Declares the home discount item binding: five typed view fields, two of them SquareSpace, and
 * one bindable Integer variable, type, whose setter is left to subclasses. getType returns
 * whatever the subclass's setter stored, which may be null. The static inflate and bind overloads
 * resolve to R.layout.item_home_discount, filling in DataBindingUtil's default component where the
 * caller gives none.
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
 * Binding for R.layout.item_home_discount.
 */
public abstract class ItemHomeDiscountBinding extends ViewDataBinding {
    @Nullable
    @Bindable
    protected Integer mType;

    @NonNull
    public final TextView discount;
    @NonNull
    public final TextView menuBottom;
    @NonNull
    public final TextView menuLeft;
    @NonNull
    public final SquareSpace space01;
    @NonNull
    public final SquareSpace space02;

    protected ItemHomeDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView discount,
            TextView menuBottom,
            TextView menuLeft,
            SquareSpace space01,
            SquareSpace space02) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discount = discount;
        this.menuBottom = menuBottom;
        this.menuLeft = menuLeft;
        this.space01 = space01;
        this.space02 = space02;
    }

    /**
     * Implementations must store the value in mType so that getType reflects it; null is allowed.
     */
    public abstract void setType(@Nullable Integer type);

    @Nullable
    public Integer getType() {
        return mType;
    }

    @NonNull
    public static ItemHomeDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHomeDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemHomeDiscountBinding>inflateInternal(inflater, R.layout.item_home_discount, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHomeDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHomeDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller attaches the root view itself.
        return ViewDataBinding.<ItemHomeDiscountBinding>inflateInternal(inflater, R.layout.item_home_discount, null, false, component);
    }

    public static ItemHomeDiscountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHomeDiscountBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks the binding class; the cast expects this type back.
        return (ItemHomeDiscountBinding) bind(component, view, R.layout.item_home_discount);
    }
}
