/*
 * Concrete binding for the homepage header. The layout declares no variables, so the class only
 * gathers fifteen views by id into the bindings array and tracks whether a pass is pending.
 * executeBindings does nothing but clear mDirtyFlags. The root is a PercentRelativeLayout, kept
 * privately because no public field exposes it.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.youth.banner.Banner;
import com.zhy.android.percent.support.PercentRelativeLayout;

import ehu.helpapp.views.AutoAdjustHeightImageView;

public class ItemHomepagerHeadBindingImpl extends ItemHomepagerHeadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root view from index 0. It has no public field, and its tag is cleared in the
     * constructor.
     */
    @NonNull
    private final PercentRelativeLayout mboundView0;

    static {
        // Every child view is located by id at indices 1 to 14, and index 0 is the root, so
        // mapBindings is asked for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.content_lay, 2);
        sViewsWithIds.put(R.id.menu_btn_01, 3);
        sViewsWithIds.put(R.id.menu_btn_02, 4);
        sViewsWithIds.put(R.id.menu_btn_03, 5);
        sViewsWithIds.put(R.id.menu_btn_04, 6);
        sViewsWithIds.put(R.id.iv_home_top_ad, 7);
        sViewsWithIds.put(R.id.act_lay, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.act_01, 10);
        sViewsWithIds.put(R.id.honer_divide, 11);
        sViewsWithIds.put(R.id.act_02, 12);
        sViewsWithIds.put(R.id.act_03, 13);
        sViewsWithIds.put(R.id.guideline3, 14);
    }

    /**
     * Starts with every bit set, so the binding is pending until a pass runs; invalidateAll then
     * narrows it to 0x1.
     */
    private long mDirtyFlags = -1;


    public ItemHomepagerHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
        
    }
    private ItemHomepagerHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot chosen in sViewsWithIds. For example, act01 comes from index 10
        // because R.id.act_01 was stored there. Moving an id to another index means changing the
        // matching cast too.
        super(bindingComponent, root, 0
            , (AutoAdjustHeightImageView) bindings[10]
            , (AutoAdjustHeightImageView) bindings[12]
            , (AutoAdjustHeightImageView) bindings[13]
            , (ConstraintLayout) bindings[8]
            , (Banner) bindings[1]
            , (LinearLayout) bindings[2]
            , (Guideline) bindings[14]
            , (Space) bindings[11]
            , (SimpleDraweeView) bindings[7]
            , (SimpleDraweeView) bindings[3]
            , (SimpleDraweeView) bindings[4]
            , (SimpleDraweeView) bindings[5]
            , (SimpleDraweeView) bindings[6]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Only the root's tag is cleared, since no child was found through a tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules the first pass. hasPendingBindings turns false
        // after that pass runs.
        invalidateAll();
        
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                // Every variable id is reported as set, though nothing is stored.
                return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and this never has anything
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The only work of a binding pass: clearing the flag so that hasPendingBindings
            // reports false.
            mDirtyFlags = 0;
        }
    }
}
