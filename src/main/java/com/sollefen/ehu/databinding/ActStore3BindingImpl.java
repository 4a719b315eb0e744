/*
 * Builds the concrete act_store3 binding: it maps the inflated tree into an array of 44 slots,
 * passes those views to the ActStore3Binding constructor, and tracks rebind state in one flag
 * word. The layout binds no variables or observable fields, so onFieldChange never reports a
 * change and executeBindings only clears the flags. Construction ends in invalidateAll, which
 * marks the binding dirty and asks for a rebind. The methods here read and write mDirtyFlags only
 * inside synchronized(this).
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public class ActStore3BindingImpl extends ActStore3Binding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so the
        // 43 ids take slots 1 to 43.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_scroll, 1);
        sViewsWithIds.put(R.id.store_head_layout, 2);
        sViewsWithIds.put(R.id.store_logo, 3);
        sViewsWithIds.put(R.id.store_delivery, 4);
        sViewsWithIds.put(R.id.send_arrive_time, 5);
        sViewsWithIds.put(R.id.store_info_watch, 6);
        sViewsWithIds.put(R.id.store_head_divide, 7);
        sViewsWithIds.put(R.id.carousel_list, 8);
        sViewsWithIds.put(R.id.notice_layout, 9);
        sViewsWithIds.put(R.id.notice_head, 10);
        sViewsWithIds.put(R.id.notice_tag, 11);
        sViewsWithIds.put(R.id.notice, 12);
        sViewsWithIds.put(R.id.activities, 13);
        sViewsWithIds.put(R.id.address, 14);
        sViewsWithIds.put(R.id.phone, 15);
        sViewsWithIds.put(R.id.opne_time, 16);
        sViewsWithIds.put(R.id.image_layout, 17);
        sViewsWithIds.put(R.id.store_img_01, 18);
        sViewsWithIds.put(R.id.store_img_02, 19);
        sViewsWithIds.put(R.id.store_img_03, 20);
        sViewsWithIds.put(R.id.top_content, 21);
        sViewsWithIds.put(R.id.first_menu_list, 22);
        sViewsWithIds.put(R.id.split_b, 23);
        sViewsWithIds.put(R.id.second_menu_list, 24);
        sViewsWithIds.put(R.id.menu_layout, 25);
        sViewsWithIds.put(R.id.menu_button, 26);
        sViewsWithIds.put(R.id.def_sort, 27);
        sViewsWithIds.put(R.id.number_sort, 28);
        sViewsWithIds.put(R.id.price_sort, 29);
        sViewsWithIds.put(R.id.price_sort_text, 30);
        sViewsWithIds.put(R.id.price_sort_draw, 31);
        sViewsWithIds.put(R.id.second_menu, 32);
        sViewsWithIds.put(R.id.scan, 33);
        sViewsWithIds.put(R.id.chat, 34);
        sViewsWithIds.put(R.id.chat_num, 35);
        sViewsWithIds.put(R.id.search, 36);
        sViewsWithIds.put(R.id.shop_cart, 37);
        sViewsWithIds.put(R.id.bottom_cover_back, 38);
        sViewsWithIds.put(R.id.bottom_cover_btn, 39);
        sViewsWithIds.put(R.id.empty_store, 40);
        sViewsWithIds.put(R.id.open_store, 41);
        sViewsWithIds.put(R.id.store_home_map_layout, 42);
        sViewsWithIds.put(R.id.sleep, 43);
    }

    public ActStore3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 44 is the root at slot 0 plus the 43 ids above. mapBindings walks the
        // tree and fills the array, and the this(...) chain lets that result be computed once and
        // then spread over the constructor's many arguments before super runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private ActStore3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange returning false. Each index selects the
        // view stored in that slot of sViewsWithIds; for example, bindings[14] is R.id.address and
        // bindings[1] is R.id.back_scroll, while bindings[0] is the root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (ehu.helpapp.main.shop.store.storeview.BackScrollView) bindings[1]
            , (android.widget.ImageView) bindings[38]
            , (ehu.helpapp.views.AutoAdjustWidthImageView) bindings[39]
            , (ehu.helpapp.views.CarouselListView) bindings[8]
            , (android.widget.ImageView) bindings[34]
            , (ehu.helpapp.views.NumTextView) bindings[35]
            , (ehu.helpapp.main.shop.store.storeview.ContentView) bindings[0]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[40]
            , (ehu.helpapp.main.shop.store.storeview.ScrollRightListView) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[32]
            , (ehu.helpapp.main.shop.store.storeview.MenuGridView) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[18]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[19]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[37]
            , (ehu.helpapp.main.shop.store.storeview.TopContentView) bindings[21]
            , (android.widget.LinearLayout) bindings[42]
            );
        // contentView is bindings[0], the root view; its tag is cleared once mapBindings is done
        // with it.
        this.contentView.setTag(null);
        // Stores this binding on the root so later binding lookups for that view return this
        // instance.
        setRootTag(root);
        // Marks the binding dirty so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough since nothing else is tracked. This replaces the all-ones
                // starting value with 0x1, which is still nonzero, so hasPendingBindings reports
                // true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // Called after leaving the synchronized block; the base class schedules executeBindings
        // from here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; executeBindings resets it to 0, after which
            // this returns false.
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
        // No observable fields are registered, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is no expression to evaluate, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
