/*
 * Concrete binding for the activity_change_server_address layout with nothing to bind. A static
 * table assigns slots 1 to 18 to view ids, and mapBindings fills a 19-slot array. The constructor
 * passes the slots on in ActivityChangeServerAddressBinding's parameter order and keeps the root
 * LinearLayout from slot 0. The dirty flag in invalidateAll, hasPendingBindings and
 * executeBindings is only set and cleared under this object's lock.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public class ActivityChangeServerAddressBindingImpl extends ActivityChangeServerAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 through 18 each appear once; slot 0 is the root LinearLayout, which mapBindings
        // places without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_content, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.execute, 4);
        sViewsWithIds.put(R.id.title_divide, 5);
        sViewsWithIds.put(R.id.current_main, 6);
        sViewsWithIds.put(R.id.current_pay, 7);
        sViewsWithIds.put(R.id.current_3, 8);
        sViewsWithIds.put(R.id.current_4, 9);
        sViewsWithIds.put(R.id.change_official, 10);
        sViewsWithIds.put(R.id.change_test, 11);
        sViewsWithIds.put(R.id.change_new, 12);
        sViewsWithIds.put(R.id.change_sun, 13);
        sViewsWithIds.put(R.id.change_wang, 14);
        sViewsWithIds.put(R.id.change_test1, 15);
        sViewsWithIds.put(R.id.change_test2, 16);
        sViewsWithIds.put(R.id.wang_2k, 17);
        sViewsWithIds.put(R.id.rap2, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityChangeServerAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 must stay above the highest slot, 18, for every mapped view to fit in the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityChangeServerAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced against the parameters: bindings[3], the R.id.back view, becomes back, and
        // bindings[12], R.id.change_new, becomes changeNew. The last argument, bindings[17], is
        // R.id.wang_2k and becomes wang2k.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[18]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root, leaving it for other use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag at 1 and a rebind requested, so the binding counts as pending until
        // executeBindings runs.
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
        // No variables exist, yet every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A rebind has no views to update, so it only zeroes the flag that hasPendingBindings
        // checks.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
