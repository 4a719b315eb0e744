/*
 * Binds the confirm-order header layout, whose ten id-bearing views are found once and handed to
 * the base class, and which has no data variables. The public constructor calls mapBindings to
 * fill an eleven-slot array. It then chains to the private constructor, which casts each slot to
 * its view type and passes the views up in slot order. After construction, invalidateAll marks the
 * binding dirty and requests a rebind. executeBindings later only clears that flag, and
 * hasPendingBindings reports whether this has happened yet.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemConfirmOrderHeaderBindingImpl extends ItemConfirmOrderHeaderBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View mboundView0;

    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slot 0 is the root; each view with an id gets the slot after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat, 1);
        sViewsWithIds.put(R.id.chat_num, 2);
        sViewsWithIds.put(R.id.color_back, 3);
        sViewsWithIds.put(R.id.linkman, 4);
        sViewsWithIds.put(R.id.linkman_name, 5);
        sViewsWithIds.put(R.id.linkman_text, 6);
        sViewsWithIds.put(R.id.phone_store, 7);
        sViewsWithIds.put(R.id.store_icon, 8);
        sViewsWithIds.put(R.id.store_name, 9);
        sViewsWithIds.put(R.id.take_their_hint, 10);
    }

    public ItemConfirmOrderHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size must be the highest slot plus one: slot 10 is take_their_hint, so the
        // size is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemConfirmOrderHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no objects are observed, which is why onFieldChange always returns
        // false. The arguments follow slot order, so reordering the ids above means reordering
        // these casts too.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[7]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
        );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, after which hasPendingBindings returns false.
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
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the single bit
     * 0x1 this binding uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
