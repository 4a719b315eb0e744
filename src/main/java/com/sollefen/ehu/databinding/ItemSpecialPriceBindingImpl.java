/*
 * Connects an item_special_price tree to the twelve view fields of ItemSpecialPriceBinding and
 * implements its one variable, type. The public constructor gathers thirteen slots with
 * mapBindings. The private constructor casts slots 1 to 12, clears the root's tag, attaches itself
 * and queues a rebind. setVariable routes BR.type to setType, which stores the value, raises the
 * dirty flag, notifies property listeners and requests a rebind. executeBindings does not read
 * mType; it only clears mDirtyFlags.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemSpecialPriceBindingImpl extends ItemSpecialPriceBinding {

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
        sViewsWithIds.put(R.id.bottom_children, 1);
        sViewsWithIds.put(R.id.hour, 2);
        sViewsWithIds.put(R.id.minute, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.number_bottom, 5);
        sViewsWithIds.put(R.id.number_right, 6);
        sViewsWithIds.put(R.id.old_price, 7);
        sViewsWithIds.put(R.id.price, 8);
        sViewsWithIds.put(R.id.second, 9);
        sViewsWithIds.put(R.id.space01, 10);
        sViewsWithIds.put(R.id.space02, 11);
        // Slots 10 to 12 are cast to SquareSpace, and bottom_children at slot 1 is the only
        // ViewGroup.
        sViewsWithIds.put(R.id.space03, 12);
    }

    public ItemSpecialPriceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ItemSpecialPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.ViewGroup) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (ehu.helpapp.views.SquareSpace) bindings[10]
                , (ehu.helpapp.views.SquareSpace) bindings[11]
                , (ehu.helpapp.views.SquareSpace) bindings[12]
        );
        this.mboundView0 = (View) bindings[0];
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.type is accepted. The value is cast to Integer, so a non-Integer argument throws
        // ClassCastException, while null passes through to setType.
        if (com.sollefen.ehu.BR.type == variableId) {
            setType((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setType(@Nullable Integer type) {
        // Stores the value, then ORs flag 0x1 in under the lock so any bits already set are kept.
        // It then notifies BR.type listeners and queues a rebind.
        this.mType = type;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.sollefen.ehu.BR.type);
        super.requestRebind();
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
     * All-ones until the constructor's invalidateAll sets 0x1. After that, setType only ORs bits
     * in, and executeBindings clears them.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
