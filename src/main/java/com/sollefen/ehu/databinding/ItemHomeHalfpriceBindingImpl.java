/*
 * Concrete binding for the half-price item. It turns the integer type into the visibility of six
 * views. setType stores the value, sets dirty bit 0x2 and requests a rebind, while invalidateAll
 * sets bit 0x4. executeBindings takes and clears the flags under the lock, and if either bit is
 * set it unboxes type and applies VISIBLE or GONE. setImage only stores its reference, and
 * executeBindings reads only mType.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.views.SquareSpace;

public class ItemHomeHalfpriceBindingImpl extends ItemHomeHalfpriceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * A view with no public field, located through its tag at index 2. It is shown and hidden
     * together with the type-1 views.
     */
    @NonNull
    private final View mboundView2;

    static {
        // Views located by id take indices 7 to 10. Indices 1 to 6 are the views with bindings,
        // which mapBindings finds through their tags, and index 0 is the root, so the array needs
        // 11 slots.
        sViewsWithIds = new SparseIntArray();
        // id of the tag view
        sViewsWithIds.put(2131231984, 7);
        sViewsWithIds.put(R.id.bottom_children, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.half_hint, 10);
    }

    /**
     * Starts with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1;


    public ItemHomeHalfpriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
        
    }
    private ItemHomeHalfpriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the abstract constructor's parameter order, not the index order. For
        // example, bindings[8] becomes bottomChildren and bindings[6] becomes priceBottom.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (SquareSpace) bindings[3]
            , (SquareSpace) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each view mapped through its tag has that tag cleared here. The id-mapped views at
        // indices 7 to 10 keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.priceBottom.setTag(null);
        this.priceRight.setTag(null);
        this.space01.setTag(null);
        this.space02.setTag(null);
        this.specialIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
        
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside the 0x6 mask used by executeBindings, so a full invalidate
                // reapplies all visibilities even when type never changed.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Id 2 goes to setImage and id 3 to setType. A value of the wrong class throws
        // ClassCastException at the cast, and any other id returns false.
        if (2 == variableId) {
            setImage((SimpleDraweeView) variable);
        }
        else if (3 == variableId) {
            setType((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(@Nullable SimpleDraweeView Image) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mImage = Image;
    }
    public void setType(@Nullable Integer Type) {
        this.mType = Type;
        synchronized(this) {
            // Bit 0x2 marks a changed type. It is OR-ed in, so a pending 0x4 from invalidateAll
            // survives.
            mDirtyFlags |= 0x2L;
        }
        // 3 is the binding id of "type"
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying the flags and zeroing them under the lock means a setType arriving during
            // the pass sets a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer type = mType;

        if ((dirtyFlags & 0x6L) != 0) {
                // type 1 shows the side price views, type 2 the bottom price views
                int typeInt1 = 0;
                boolean typeIntType1 = false;
                boolean typeIntType2 = false;
                int typeInt2 = 0;
                int typeIntType1View8PriceBottomAndroidViewViewVISIBLEPriceBottomAndroidViewViewGONE = 0;

                    // safeUnbox turns null into 0. Since 0 equals neither 1 nor 2, a null type
                    // hides all six views.
                    typeInt1 = ViewDataBinding.safeUnbox(type);

                            typeIntType1 = (typeInt1) == (1);
                            typeIntType2 = (typeInt1) == (2);
                        if((dirtyFlags & 0x6L) != 0) {
                            if(typeIntType1) {
                                    // These extra bits go only into the local copy and record
                                    // which branch was taken.
                                    dirtyFlags |= 0x10L;
                            }
                            else {
                                    dirtyFlags |= 0x8L;
                            }
                        }
                        if((dirtyFlags & 0x6L) != 0) {
                            if(typeIntType2) {
                                    dirtyFlags |= 0x40L;
                            }
                            else {
                                    dirtyFlags |= 0x20L;
                            }
                        }

                    if(typeIntType1) {
                        typeInt2 = View.VISIBLE;
                    }
                    else {
                        typeInt2 = View.GONE;
                    }
                    if(typeIntType2) {
                        typeIntType1View8PriceBottomAndroidViewViewVISIBLEPriceBottomAndroidViewViewGONE = View.VISIBLE;
                    }
                    else {
                        typeIntType1View8PriceBottomAndroidViewViewVISIBLEPriceBottomAndroidViewViewGONE = View.GONE;
                    }
            if((dirtyFlags & 0x6L) != 0) {
                // Worked cases: type 1 makes mboundView2, priceRight, space01 and specialIcon
                // VISIBLE and makes priceBottom and space02 GONE. Type 2 swaps the two groups.
                // Types 0 or 3 leave all six GONE.
                this.mboundView2.setVisibility(typeInt2);
                this.priceBottom.setVisibility(typeIntType1View8PriceBottomAndroidViewViewVISIBLEPriceBottomAndroidViewViewGONE);
                this.priceRight.setVisibility(typeInt2);
                this.space01.setVisibility(typeInt2);
                this.space02.setVisibility(typeIntType1View8PriceBottomAndroidViewViewVISIBLEPriceBottomAndroidViewViewGONE);
                this.specialIcon.setVisibility(typeInt2);
            }
        }
    }
}
