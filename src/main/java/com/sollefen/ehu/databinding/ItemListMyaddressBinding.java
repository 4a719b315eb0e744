/*
 * Holds the six id-bearing views of the item_list_myaddress layout: TextViews address and
 * namePhone, an ImageView jimao, and plain Views buzai, usedAddress and xuezhe. It also provides
 * static inflate and bind entry points for R.layout.item_list_myaddress. The view fields are final
 * and set once by the protected constructor. The overloads without a component parameter pass
 * DataBindingUtil's default.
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
 * Binding for R.layout.item_list_myaddress.
 */
public abstract class ItemListMyaddressBinding extends ViewDataBinding {
    @NonNull
    public final TextView address;
    @NonNull
    public final View buzai;
    @NonNull
    public final ImageView jimao;
    @NonNull
    public final TextView namePhone;
    @NonNull
    public final View usedAddress;
    @NonNull
    public final View xuezhe;

    /**
     * A subclass must pass the views in this order; each is stored in the field of the same
     * position.
     */
    protected ItemListMyaddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView address,
            View buzai,
            ImageView jimao,
            TextView namePhone,
            View usedAddress,
            View xuezhe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.buzai = buzai;
        this.jimao = jimao;
        this.namePhone = namePhone;
        this.usedAddress = usedAddress;
        this.xuezhe = xuezhe;
    }

    @NonNull
    public static ItemListMyaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defers to the deprecated overload, passing the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemListMyaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemListMyaddressBinding>inflateInternal(inflater, R.layout.item_list_myaddress, root, attachToRoot, component);
    }

    @NonNull
    public static ItemListMyaddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemListMyaddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the root view is returned unattached, and its layout_*
        // attributes are not resolved against any parent.
        return ViewDataBinding.<ItemListMyaddressBinding>inflateInternal(inflater, R.layout.item_list_myaddress, null, false, component);
    }

    public static ItemListMyaddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListMyaddressBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout; the cast expects this binding type back.
        return (ItemListMyaddressBinding) bind(component, view, R.layout.item_list_myaddress);
    }
}
