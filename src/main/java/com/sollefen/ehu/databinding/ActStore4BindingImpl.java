/*
 * Connects the views of a store screen layout to a binding that has no variables or expressions to
 * evaluate. A static table maps view ids to slots in the array that mapBindings fills from the
 * inflated tree. The private constructor casts those slots into the ActStore4Binding constructor,
 * clears the root's tag, stores this binding on the root and marks it dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under this object's lock, so a
 * scheduled rebind only clears that flag.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public class ActStore4BindingImpl extends ActStore4Binding {

    /**
     * Stays null because the layout has no included layouts with bindings of their own, so
     * mapBindings has no include table to consult.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; slots 1 through 39 each appear once, and
     * slot 0 is left for the root content view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_scroll, 1);
        sViewsWithIds.put(R.id.store_head_layout, 2);
        // A raw integer key is looked up exactly like an R.id constant: whichever view carries it
        // lands in slot 3, which the constructor passes on as a SimpleDraweeView.
        sViewsWithIds.put(2131231319, 3);
        sViewsWithIds.put(R.id.store_delivery, 4);
        sViewsWithIds.put(R.id.send_arrive_time, 5);
        sViewsWithIds.put(R.id.store_info_watch, 6);
        sViewsWithIds.put(R.id.store_head_divide, 7);
        sViewsWithIds.put(R.id.carousel, 8);
        sViewsWithIds.put(R.id.notice_layout, 9);
        sViewsWithIds.put(R.id.notice_head, 10);
        sViewsWithIds.put(R.id.notice_tag, 11);
        sViewsWithIds.put(R.id.notice, 12);
        sViewsWithIds.put(2131231780, 13);
        sViewsWithIds.put(R.id.address, 14);
        sViewsWithIds.put(R.id.phone, 15);
        sViewsWithIds.put(R.id.opne_time, 16);
        sViewsWithIds.put(R.id.image_layout, 17);
        sViewsWithIds.put(R.id.store_img_01, 18);
        sViewsWithIds.put(R.id.store_img_02, 19);
        sViewsWithIds.put(R.id.store_img_03, 20);
        sViewsWithIds.put(R.id.top_content, 21);
        sViewsWithIds.put(R.id.recycler, 22);
        sViewsWithIds.put(R.id.second_menu_list, 23);
        sViewsWithIds.put(R.id.menu_layout, 24);
        sViewsWithIds.put(R.id.menu_recycler, 25);
        sViewsWithIds.put(R.id.all_menu, 26);
        sViewsWithIds.put(R.id.menu_cover, 27);
        sViewsWithIds.put(R.id.back_top, 28);
        sViewsWithIds.put(R.id.scan, 29);
        sViewsWithIds.put(2131230934, 30);
        sViewsWithIds.put(R.id.chat_num, 31);
        sViewsWithIds.put(R.id.search, 32);
        sViewsWithIds.put(2131231965, 33);
        sViewsWithIds.put(R.id.bottom_cover_back, 34);
        sViewsWithIds.put(R.id.bottom_cover_btn, 35);
        sViewsWithIds.put(R.id.empty_store, 36);
        sViewsWithIds.put(R.id.open_store, 37);
        sViewsWithIds.put(R.id.unusual_tag, 38);
        sViewsWithIds.put(R.id.sleep, 39);
    }

    public ActStore4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 is the array length and must exceed the highest slot in sViewsWithIds (39); a smaller
        // count would leave no room for the later slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments are positional and must follow the superclass parameter order, not slot order. For
     * example, bindings[14] is the view with R.id.address and goes first, and bindings[0] is the
     * root passed as contentView. A view of a different class in any slot fails its cast with a
     * ClassCastException here.
     */
    private ActStore4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[26]
            , (ehu.helpapp.main.shop.store.storeview.BackScrollView) bindings[1]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[34]
            , (ehu.helpapp.views.AutoAdjustWidthImageView) bindings[35]
            , (ehu.helpapp.views.CarouselListView) bindings[8]
            , (android.widget.ImageView) bindings[30]
            , (ehu.helpapp.views.NumTextView) bindings[31]
            , (ehu.helpapp.main.shop.store.storeview.ContentView) bindings[0]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[17]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.view.View) bindings[27]
            , (android.widget.RelativeLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView) bindings[22]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (ehu.helpapp.main.shop.store.storeview.MenuGridView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[18]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[19]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[33]
            , (ehu.helpapp.main.shop.store.storeview.TopContentView) bindings[21]
            , (android.widget.LinearLayout) bindings[38]
            );
        // Clears the tag that mapBindings read to place the root in slot 0, leaving the view's tag
        // free for other use.
        this.contentView.setTag(null);
        // Stores this binding on the root so it can later be found from that view.
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings has run. The flag's all-ones initializer only takes effect once the
        // superclass constructor returns, and this call then replaces it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read or
        // write under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; only executeBindings sets it back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push into the views; clearing the flag is all a rebind does, and it
        // ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
