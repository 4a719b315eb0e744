/*
 * Connects a view tree inflated from the item_order_bottom layout to the thirteen view fields of
 * ItemOrderBottomBinding and keeps a single pending-rebind flag. The public constructor has
 * mapBindings gather the root and the id-carrying views into a fourteen-slot array. The private
 * constructor casts slots 1 to 13 to TextView or View, clears the root's tag, attaches the binding
 * to the root and queues a first rebind. No variables or observed fields exist, so a rebind only
 * resets mDirtyFlags.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemOrderBottomBindingImpl extends ItemOrderBottomBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View mboundView0;

    static {
        sIncludes = null;
        // Slot 0 is the root; each view with an id gets the slot after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actually_paid, 1);
        sViewsWithIds.put(R.id.arrival_time, 2);
        sViewsWithIds.put(R.id.arrival_time_title, 3);
        sViewsWithIds.put(R.id.create_time, 4);
        sViewsWithIds.put(R.id.delivery_address, 5);
        sViewsWithIds.put(R.id.delivery_address_title, 6);
        sViewsWithIds.put(R.id.delivery_cost, 7);
        // delivery_cost_lay and used_red_packet_lay, at slots 8 and 13, are the only entries cast
        // to plain View rather than TextView.
        sViewsWithIds.put(R.id.delivery_cost_lay, 8);
        sViewsWithIds.put(R.id.order_number, 9);
        sViewsWithIds.put(R.id.pay_mode, 10);
        sViewsWithIds.put(R.id.red_packet_reduces, 11);
        sViewsWithIds.put(R.id.total_cut, 12);
        sViewsWithIds.put(R.id.used_red_packet_lay, 13);
    }

    public ItemOrderBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root slot plus the thirteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ItemOrderBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.view.View) bindings[13]
        );
        this.mboundView0 = (View) bindings[0];
        // The root's layout tag is cleared first, and setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, because this layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate: a rebind only clears the pending flags.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the flags to 0x1.
     * executeBindings later resets them to 0, and hasPendingBindings then reports false.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
