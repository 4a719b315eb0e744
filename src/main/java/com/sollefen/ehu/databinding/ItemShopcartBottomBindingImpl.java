/*
 * Fills the four view fields of ItemShopcartBottomBinding from a freshly inflated tree and tracks
 * whether a rebind is pending. mapBindings builds a five-slot array with the root at 0 and the ids
 * below at slots 1 to 4. The private constructor casts each slot, attaches the binding to the root
 * and calls invalidateAll. Because no variables or observed fields exist, executeBindings only
 * clears mDirtyFlags.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemShopcartBottomBindingImpl extends ItemShopcartBottomBinding {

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
        sViewsWithIds.put(R.id.price_action, 1);
        sViewsWithIds.put(R.id.price_hint_layout, 2);
        // price_tag at slot 3 is the only ImageView; the other slots become TextView or View.
        sViewsWithIds.put(R.id.price_tag, 3);
        sViewsWithIds.put(R.id.price_tag_hint, 4);
    }

    public ItemShopcartBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemShopcartBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets one flag under the lock; requestRebind then schedules executeBindings, which
            // clears the flag again.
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
        // This layout has no variables, so every id is refused.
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
     * Starts all-ones, and the constructor's invalidateAll then sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
