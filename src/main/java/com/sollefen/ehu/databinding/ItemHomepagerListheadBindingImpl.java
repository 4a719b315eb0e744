/*
 * Implements the homepage list head binding for a layout with twenty-two id-bearing views and no
 * variables. The public constructor has mapBindings fill a twenty-three-slot array in one pass
 * over the root. The private constructor casts slots 1 to 22 to their concrete types, among them
 * NumTextView, FrameLayout, SimpleDraweeView and AutoAdjustHeightViewPager, and passes them to
 * ItemHomepagerListheadBinding in slot order. It then tags the root and invalidates, and the
 * rebind that follows only clears mDirtyFlags.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import ehu.helpapp.views.AutoAdjustHeightViewPager;
import ehu.helpapp.views.NumTextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ItemHomepagerListheadBindingImpl extends ItemHomepagerListheadBinding {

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
        // Slots follow the ids in alphabetical order here, from address_text at 1 to viewpager at
        // 22. Any new id needs a free slot and a matching cast below.
        sViewsWithIds.put(R.id.address_text, 1);
        sViewsWithIds.put(R.id.arrive_exp_num, 2);
        sViewsWithIds.put(R.id.bottom, 3);
        sViewsWithIds.put(R.id.center, 4);
        sViewsWithIds.put(R.id.content_lay, 5);
        sViewsWithIds.put(R.id.divide, 6);
        sViewsWithIds.put(R.id.express_arrive, 7);
        sViewsWithIds.put(R.id.express_lay, 8);
        sViewsWithIds.put(R.id.group_h, 9);
        sViewsWithIds.put(R.id.group_l, 10);
        sViewsWithIds.put(R.id.group_lb, 11);
        sViewsWithIds.put(R.id.group_r, 12);
        sViewsWithIds.put(R.id.group_rb, 13);
        sViewsWithIds.put(R.id.lin, 14);
        sViewsWithIds.put(R.id.location_icon, 15);
        sViewsWithIds.put(R.id.menu_btn01, 16);
        sViewsWithIds.put(R.id.menu_btn02, 17);
        sViewsWithIds.put(R.id.menu_btn03, 18);
        sViewsWithIds.put(R.id.menu_btn04, 19);
        sViewsWithIds.put(R.id.send_exp_num, 20);
        sViewsWithIds.put(R.id.send_expressage, 21);
        sViewsWithIds.put(R.id.viewpager, 22);
    }

    public ItemHomepagerListheadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is viewpager's slot 22 plus one; a smaller size leaves no room for the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ItemHomepagerListheadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views by position, so slot n is the nth view argument.
        // For example, slot 2, arrive_exp_num, is cast to NumTextView, and slot 9, group_h, is
        // cast to FrameLayout. A layout view of a different type under that id throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (NumTextView) bindings[2]
                , (ImageView) bindings[3]
                , (View) bindings[4]
                , (LinearLayout) bindings[5]
                , (View) bindings[6]
                , (SimpleDraweeView) bindings[7]
                , (RelativeLayout) bindings[8]
                , (FrameLayout) bindings[9]
                , (FrameLayout) bindings[10]
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[12]
                , (FrameLayout) bindings[13]
                , (LinearLayout) bindings[14]
                , (ImageView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (NumTextView) bindings[20]
                , (SimpleDraweeView) bindings[21]
                , (AutoAdjustHeightViewPager) bindings[22]
        );
        this.mboundView0 = (View) bindings[0];
        // Clears the root's plain tag once mapping is done; the binding itself is stored by
        // setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings.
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
        // No variables are declared for this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Shares the lock with invalidateAll and hasPendingBindings.
        synchronized (this) {
            // No expressions to evaluate: a rebind only clears the pending flags.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits stay set until the constructor's invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
