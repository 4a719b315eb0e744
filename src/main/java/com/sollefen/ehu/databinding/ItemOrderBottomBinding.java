/*
 * Abstract base for the item_order_bottom layout: it holds one final reference per id-carrying
 * view and offers static factories that either inflate that layout or wrap a view already inflated
 * from it. Each inflate overload without a component forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(). The twins call ViewDataBinding.inflateInternal with
 * R.layout.item_order_bottom, and the bind pair follows the same pattern. A subclass supplies the
 * views once through the protected constructor, and after that the fields stay fixed for the life
 * of the binding.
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
 * Binding for R.layout.item_order_bottom.
 */
public abstract class ItemOrderBottomBinding extends ViewDataBinding {
    @NonNull
    public final TextView actuallyPaid;
    @NonNull
    public final TextView arrivalTime;
    @NonNull
    public final TextView arrivalTimeTitle;
    @NonNull
    public final TextView createTime;
    @NonNull
    public final TextView deliveryAddress;
    @NonNull
    public final TextView deliveryAddressTitle;
    @NonNull
    public final TextView deliveryCost;
    @NonNull
    public final View deliveryCostLay;
    @NonNull
    public final TextView orderNumber;
    @NonNull
    public final TextView payMode;
    @NonNull
    public final TextView redPacketReduces;
    @NonNull
    public final TextView totalCut;
    @NonNull
    public final View usedRedPacketLay;

    /**
     * _localFieldCount is the number of observable fields the subclass watches. The views are
     * stored unchanged, so the argument order must match the order in which the subclass passes
     * its cast slots.
     */
    protected ItemOrderBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView actuallyPaid,
            TextView arrivalTime,
            TextView arrivalTimeTitle,
            TextView createTime,
            TextView deliveryAddress,
            TextView deliveryAddressTitle,
            TextView deliveryCost,
            View deliveryCostLay,
            TextView orderNumber,
            TextView payMode,
            TextView redPacketReduces,
            TextView totalCut,
            View usedRedPacketLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actuallyPaid = actuallyPaid;
        this.arrivalTime = arrivalTime;
        this.arrivalTimeTitle = arrivalTimeTitle;
        this.createTime = createTime;
        this.deliveryAddress = deliveryAddress;
        this.deliveryAddressTitle = deliveryAddressTitle;
        this.deliveryCost = deliveryCost;
        this.deliveryCostLay = deliveryCostLay;
        this.orderNumber = orderNumber;
        this.payMode = payMode;
        this.redPacketReduces = redPacketReduces;
        this.totalCut = totalCut;
        this.usedRedPacketLay = usedRedPacketLay;
    }

    @NonNull
    public static ItemOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the inflater apply that parent's layout params; attachToRoot
        // decides whether the row is also added to the parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemOrderBottomBinding>inflateInternal(inflater, R.layout.item_order_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static ItemOrderBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against a
        // container and the view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemOrderBottomBinding>inflateInternal(inflater, R.layout.item_order_bottom, null, false, component);
    }

    public static ItemOrderBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOrderBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view already inflated from item_order_bottom; the
        // cast assumes the view came from that layout.
        return (ItemOrderBottomBinding) bind(component, view, R.layout.item_order_bottom);
    }
}
