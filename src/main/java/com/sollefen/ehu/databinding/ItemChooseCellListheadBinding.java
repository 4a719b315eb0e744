/*
 * Exposes the item_choose_cell_listhead layout as a typed binding whose public final fields point
 * at five views found by id: three plain Views, one TextView and one ListView. The concrete
 * subclass locates each view in the inflated tree and passes them to the protected constructor,
 * which only stores them. Every inflate and bind overload hands the layout's resource id to the
 * data binding runtime, and the component-less overloads forward with DataBindingUtil's default
 * component.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.item_choose_cell_listhead.
 */
public abstract class ItemChooseCellListheadBinding extends ViewDataBinding {
    @NonNull
    public final View addressBottom;
    @NonNull
    public final TextView addressBottomText;
    @NonNull
    public final ListView addressListView;
    @NonNull
    public final View locationHint;
    @NonNull
    public final View myAddressLay;

    /**
     * Three parameters share the type View, so a call with them in the wrong order would still
     * compile and bind the wrong views; the order must match the casts the subclass makes from its
     * slots.
     */
    protected ItemChooseCellListheadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View addressBottom,
            TextView addressBottomText,
            ListView addressListView,
            View locationHint,
            View myAddressLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressBottom = addressBottom;
        this.addressBottomText = addressBottomText;
        this.addressListView = addressListView;
        this.locationHint = locationHint;
        this.myAddressLay = myAddressLay;
    }

    @NonNull
    public static ItemChooseCellListheadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChooseCellListheadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemChooseCellListheadBinding>inflateInternal(inflater, R.layout.item_choose_cell_listhead, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChooseCellListheadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChooseCellListheadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false gives a root not yet in any hierarchy, so the
        // caller must attach it.
        return ViewDataBinding.<ItemChooseCellListheadBinding>inflateInternal(inflater, R.layout.item_choose_cell_listhead, null, false, component);
    }

    public static ItemChooseCellListheadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChooseCellListheadBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the runtime match the view to this binding type before the cast.
        return (ItemChooseCellListheadBinding) bind(component, view, R.layout.item_choose_cell_listhead);
    }
}
