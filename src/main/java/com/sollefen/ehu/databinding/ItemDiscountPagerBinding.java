/*
 * Holds typed references to the seven id-bearing views of the discount pager layout, among them a
 * CarouselListView, a GridView and a SimpleDraweeView. It also offers static inflate and bind
 * entry points. The inflate overloads go through inflateInternal with
 * R.layout.item_discount_pager, and the deprecated forms with a component parameter let a caller
 * pass its own component instead of DataBindingUtil's default. The fields are final and are filled
 * once by the protected constructor from arguments a subclass supplies.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import ehu.helpapp.views.CarouselListView;

/**
 * Binding for R.layout.item_discount_pager.
 */
public abstract class ItemDiscountPagerBinding extends ViewDataBinding {
    @NonNull
    public final CarouselListView carouselList;
    @NonNull
    public final View cover;
    @NonNull
    public final GridView gridView;
    @NonNull
    public final SimpleDraweeView imgStore;
    @NonNull
    public final TextView storeName;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView txtStoreSellNum;

    /**
     * Arguments are assigned by position, so a subclass must pass them in this exact order, with
     * carouselList first and txtStoreSellNum last.
     */
    protected ItemDiscountPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CarouselListView carouselList,
            View cover,
            GridView gridView,
            SimpleDraweeView imgStore,
            TextView storeName,
            TextView time,
            TextView txtStoreSellNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carouselList = carouselList;
        this.cover = cover;
        this.gridView = gridView;
        this.imgStore = imgStore;
        this.storeName = storeName;
        this.time = time;
        this.txtStoreSellNum = txtStoreSellNum;
    }

    @NonNull
    public static ItemDiscountPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDiscountPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters for the inflated root
        // view.
        return ViewDataBinding.<ItemDiscountPagerBinding>inflateInternal(inflater, R.layout.item_discount_pager, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDiscountPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDiscountPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, so the root view has no parent to take layout parameters from and
        // is returned unattached.
        return ViewDataBinding.<ItemDiscountPagerBinding>inflateInternal(inflater, R.layout.item_discount_pager, null, false, component);
    }

    public static ItemDiscountPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDiscountPagerBinding bind(@NonNull View view, @Nullable Object component) {
        // Reuses a view that is already inflated; the layout id tells the base class which binding
        // to build.
        return (ItemDiscountPagerBinding) bind(component, view, R.layout.item_discount_pager);
    }
}
