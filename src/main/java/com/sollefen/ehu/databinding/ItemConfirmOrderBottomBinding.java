/*
 * Exposes the item_confirm_order_bottom layout as a typed binding with nine public final view
 * fields, six TextViews and three plain Views, each found by id. The concrete subclass locates
 * them in the inflated tree and hands them to the protected constructor, which stores them
 * unchanged. All inflate and bind overloads pass the layout's resource id to the data binding
 * runtime, and the ones without a component supply DataBindingUtil's default component.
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
 * Binding for R.layout.item_confirm_order_bottom.
 */
public abstract class ItemConfirmOrderBottomBinding extends ViewDataBinding {
    @NonNull
    public final TextView chooseRedPacket;
    @NonNull
    public final TextView deliveryCost;
    /**
     * payMode is a TextView while payModeLay is a plain View, so only payMode offers setText
     * without a cast.
     */
    @NonNull
    public final TextView payMode;
    @NonNull
    public final View payModeLay;
    @NonNull
    public final TextView redPacketReduces;
    @NonNull
    public final View redPacketsLay;
    @NonNull
    public final TextView specialReducePrice;
    @NonNull
    public final TextView totalPrice;
    @NonNull
    public final View usedRedPacketLay;

    /**
     * TextView and View parameters alternate, and a TextView is also accepted where a View is
     * expected, so a shifted argument list can still compile; the order must match the subclass's
     * slots 1 to 9.
     */
    protected ItemConfirmOrderBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView chooseRedPacket,
            TextView deliveryCost,
            TextView payMode,
            View payModeLay,
            TextView redPacketReduces,
            View redPacketsLay,
            TextView specialReducePrice,
            TextView totalPrice,
            View usedRedPacketLay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chooseRedPacket = chooseRedPacket;
        this.deliveryCost = deliveryCost;
        this.payMode = payMode;
        this.payModeLay = payModeLay;
        this.redPacketReduces = redPacketReduces;
        this.redPacketsLay = redPacketsLay;
        this.specialReducePrice = specialReducePrice;
        this.totalPrice = totalPrice;
        this.usedRedPacketLay = usedRedPacketLay;
    }

    @NonNull
    public static ItemConfirmOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ItemConfirmOrderBottomBinding>inflateInternal(inflater, R.layout.item_confirm_order_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static ItemConfirmOrderBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConfirmOrderBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return a detached root, which the caller adds to a
        // hierarchy itself.
        return ViewDataBinding.<ItemConfirmOrderBottomBinding>inflateInternal(inflater, R.layout.item_confirm_order_bottom, null, false, component);
    }

    public static ItemConfirmOrderBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemConfirmOrderBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout id lets the runtime check that the view belongs to this binding type
        // before the cast.
        return (ItemConfirmOrderBottomBinding) bind(component, view, R.layout.item_confirm_order_bottom);
    }
}
