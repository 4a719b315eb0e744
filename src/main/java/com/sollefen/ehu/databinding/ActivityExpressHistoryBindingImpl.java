/*
 * Maps the six id-bearing views of an inflated layout into ActivityExpressHistoryBinding. The
 * static table keys each id to a slot, and mapBindings fills seven slots, starting with the root.
 * The private constructor casts slots 1 to 6 to LinearLayout, ListView, PercentRelativeLayout,
 * SwipeRefreshLayout, View and ClipViewPager, in that order. A pending-rebind flag is its only
 * state, since no variables or expressions exist.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zhy.android.percent.support.PercentRelativeLayout;
import ehu.helpapp.main.homepager.view.ClipViewPager;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ActivityExpressHistoryBindingImpl extends ActivityExpressHistoryBinding {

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
        // Slots run from empty_lay at 1 through viewpager at 6, matching the superclass parameter
        // order.
        sViewsWithIds.put(R.id.empty_lay, 1);
        sViewsWithIds.put(R.id.list_view, 2);
        sViewsWithIds.put(R.id.page_container, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }

    public ActivityExpressHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: six mapped ids and the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityExpressHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Position decides the field. bindings[4] must be the SwipeRefreshLayout imported here
        // from ehu.helpapp.views.swipe, not another class with the same simple name, or the cast
        // throws.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ListView) bindings[2]
                , (PercentRelativeLayout) bindings[3]
                , (SwipeRefreshLayout) bindings[4]
                , (android.view.View) bindings[5]
                , (ClipViewPager) bindings[6]
        );
        this.mboundView0 = (View) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after all fields exist, so the first rebind sees them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True until executeBindings resets the flags to 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so this always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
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
     * All ones before the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
