/*
 * Concrete binding for the act_store layout with no variables to bind. A static id table assigns
 * slots 1 to 18, and mapBindings fills a 19-slot array from the inflated tree. The private
 * constructor passes those slots to ActStoreBinding in its field order and keeps the root
 * RelativeLayout from slot 0 in mboundView0. The dirty flag shared by invalidateAll,
 * hasPendingBindings and executeBindings is only ever set and cleared.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public class ActStoreBindingImpl extends ActStoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the layout, not field order: R.id.title_lin takes slot 1, and the
        // constructor hands bindings[1] on as titleLin, the fifteenth argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_lin, 1);
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.title_content, 3);
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.title_divide, 6);
        sViewsWithIds.put(R.id.top_content, 7);
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.second_menu_list, 9);
        sViewsWithIds.put(R.id.menu_layout, 10);
        sViewsWithIds.put(R.id.menu_recycler, 11);
        sViewsWithIds.put(R.id.all_menu, 12);
        sViewsWithIds.put(R.id.menu_cover, 13);
        sViewsWithIds.put(R.id.back_top, 14);
        sViewsWithIds.put(R.id.unusual_tag, 15);
        sViewsWithIds.put(R.id.sleep, 16);
        sViewsWithIds.put(R.id.shop_cart_icon, 17);
        sViewsWithIds.put(R.id.number, 18);
    }
    /**
     * Holds the root from slot 0 so its tag can be cleared; it is not exposed through
     * ActStoreBinding.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the highest slot, 18, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced against ActStoreBinding's parameters: the first argument, bindings[12], is the
        // R.id.all_menu view and becomes allMenu, and bindings[18], the R.id.number view, becomes
        // number.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (ehu.helpapp.views.NumTextView) bindings[18]
            , (ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView) bindings[8]
            , (android.view.View) bindings[4]
            , (ehu.helpapp.main.shop.store.storeview.MenuGridView) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (ehu.helpapp.main.shop.store.storeview.TopContentView) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the tag mapBindings used to find the root, so the RelativeLayout's tag is free
        // again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings returns true until
        // executeBindings clears the flag.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted without storing anything, since the layout declares none.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a rebind only resets the flag under the same lock that
        // invalidateAll uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
