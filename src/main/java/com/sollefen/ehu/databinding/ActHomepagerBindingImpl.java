/*
 * Binds the views of one layout by id and holds no data variables. The static table gives each id
 * a slot, and mapBindings fills an array of 21 views from the root. The private constructor hands
 * slots 1 to 20 to the superclass in order and keeps slot 0 as the root. A dirty flag then tracks
 * whether a rebind is pending; with no expressions, executeBindings only resets it.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import ehu.helpapp.views.NumTextView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ActHomepagerBindingImpl extends ActHomepagerBinding {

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
        // Example: the view with id address lands in slot 1 and is later cast to TextView;
        // title_lin lands in slot 20 and is cast to LinearLayout.
        sViewsWithIds.put(R.id.address, 1);
        sViewsWithIds.put(R.id.address_tag, 2);
        sViewsWithIds.put(R.id.address_tag_black, 3);
        sViewsWithIds.put(R.id.chat, 4);
        sViewsWithIds.put(R.id.chat_black, 5);
        sViewsWithIds.put(R.id.chat_num, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.home_pager_toolbar_bottom_line, 8);
        sViewsWithIds.put(R.id.jbtttt, 9);
        sViewsWithIds.put(R.id.number, 10);
        sViewsWithIds.put(R.id.recycler, 11);
        sViewsWithIds.put(R.id.refresh_layout, 12);
        sViewsWithIds.put(R.id.scan, 13);
        sViewsWithIds.put(R.id.scan_black, 14);
        sViewsWithIds.put(R.id.search, 15);
        sViewsWithIds.put(R.id.search_black, 16);
        sViewsWithIds.put(R.id.shopCartIcon, 17);
        sViewsWithIds.put(R.id.status_bar, 18);
        sViewsWithIds.put(R.id.title_content, 19);
        sViewsWithIds.put(R.id.title_lin, 20);
    }

    public ActHomepagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the 20 id-mapped views plus the root in slot 0. It must grow with the table, or
        // mapBindings has too few slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ActHomepagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional: slot n must match the nth view parameter of the superclass
        // constructor. A view of another type in the layout fails here with a ClassCastException.
        // The 0 is the count of observed local fields.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (NumTextView) bindings[6]
                , (RelativeLayout) bindings[7]
                , (View) bindings[8]
                , (ImageView) bindings[9]
                , (NumTextView) bindings[10]
                , (RecyclerView) bindings[11]
                , (SmartRefreshLayout) bindings[12]
                , (ImageView) bindings[13]
                , (ImageView) bindings[14]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (ImageView) bindings[17]
                , (View) bindings[18]
                , (RelativeLayout) bindings[19]
                , (LinearLayout) bindings[20]
        );
        this.mboundView0 = (View) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set, so the first queued rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-ones start value with the single bit 1, the only flag this
            // binding uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never asks for a rebind.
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
     * Starts with all bits set, because field initializers run after the superclass constructor;
     * the constructor's invalidateAll then replaces it with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
