/*
 * Implements the confirm-order reduce binding for a layout with thirteen id-bearing views and no
 * variables or observed fields. Construction maps the view tree into a fourteen-slot array and
 * casts slots 1 to 13 into the base class fields in order. It then tags the root and invalidates,
 * and the scheduled executeBindings only resets mDirtyFlags. setVariable and onFieldChange decline
 * every id, so nothing set from outside reaches the views.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemConfirmOrderReduceBindingImpl extends ItemConfirmOrderReduceBinding {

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
        sViewsWithIds.put(R.id.discount_lay, 1);
        sViewsWithIds.put(R.id.discount_money, 2);
        sViewsWithIds.put(R.id.discount_name, 3);
        sViewsWithIds.put(R.id.full_count_discount_lay, 4);
        sViewsWithIds.put(R.id.full_count_discount_money, 5);
        sViewsWithIds.put(R.id.full_count_discount_name, 6);
        sViewsWithIds.put(R.id.full_count_reduce_layout, 7);
        sViewsWithIds.put(R.id.full_count_reduce_money, 8);
        sViewsWithIds.put(R.id.full_count_reduce_text, 9);
        sViewsWithIds.put(R.id.full_reduces_layout, 10);
        sViewsWithIds.put(R.id.full_reduces_money, 11);
        sViewsWithIds.put(R.id.full_reduces_text, 12);
        // remark takes slot 13, the highest, which fixes the array size passed to mapBindings at
        // 14.
        sViewsWithIds.put(R.id.remark, 13);
    }

    public ItemConfirmOrderReduceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ItemConfirmOrderReduceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.full_reduces_money sits in slot 11 and becomes the eleventh view argument,
        // the TextView field fullReducesMoney. A view of another type under that id would fail
        // this cast.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
        );
        this.mboundView0 = (View) bindings[0];
        // Clears the plain tag on the root; the binding is attached to the root separately by
        // setRootTag on the next line.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flag, since 0x1 is the only bit this binding uses.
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
        // Every variable id is refused, since the layout declares no variables.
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
