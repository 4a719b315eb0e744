/*
 * Concrete binding for act_fresh_store. The static block assigns each of fifty view ids one slot
 * from 1 to 50, and mapBindings fills a 51-slot array by walking the root. The private constructor
 * casts each slot to the type the abstract base expects and passes it in the base's parameter
 * order, which differs from slot order. Slot 0 holds the root FrameLayout, which is kept
 * privately. Bind state is one long of dirty flags: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it without touching any view.
 */
package com.sollefen.ehu.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollefen.ehu.R;

public class ActFreshStoreBindingImpl extends ActFreshStoreBinding {

    /**
     * Null, so mapBindings treats no child as an included layout needing its own binding.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root FrameLayout from slot 0. It is kept so that its tag can be cleared in the
     * constructor.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    static {
        sIncludes = null;
        // Every slot from 1 to 50 appears exactly once, so each of the fifty base fields receives
        // a view and no array index repeats.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_view, 1);
        sViewsWithIds.put(R.id.back_scroll, 2);
        sViewsWithIds.put(R.id.store_head_layout, 3);
        sViewsWithIds.put(2131231319, 4);
        sViewsWithIds.put(R.id.store_delivery, 5);
        sViewsWithIds.put(R.id.send_arrive_time, 6);
        sViewsWithIds.put(R.id.store_info_watch, 7);
        sViewsWithIds.put(R.id.store_head_divide, 8);
        sViewsWithIds.put(R.id.carousel_list, 9);
        sViewsWithIds.put(R.id.evaluate_layout, 10);
        sViewsWithIds.put(R.id.evaluate_head, 11);
        sViewsWithIds.put(R.id.evaluate_number, 12);
        sViewsWithIds.put(R.id.evaluate_number_text, 13);
        sViewsWithIds.put(R.id.evaluate_divide, 14);
        sViewsWithIds.put(R.id.evaluate_store_text, 15);
        sViewsWithIds.put(R.id.evaluate_icon_layout, 16);
        sViewsWithIds.put(R.id.evaluate_to, 17);
        sViewsWithIds.put(R.id.notice_layout, 18);
        sViewsWithIds.put(R.id.notice_head, 19);
        sViewsWithIds.put(R.id.notice_tag, 20);
        sViewsWithIds.put(R.id.notice, 21);
        sViewsWithIds.put(R.id.saleNumber, 22);
        sViewsWithIds.put(R.id.address, 23);
        sViewsWithIds.put(R.id.phone, 24);
        sViewsWithIds.put(R.id.opne_time, 25);
        sViewsWithIds.put(R.id.image_layout, 26);
        sViewsWithIds.put(R.id.store_img_01, 27);
        sViewsWithIds.put(R.id.store_img_02, 28);
        sViewsWithIds.put(R.id.store_img_03, 29);
        sViewsWithIds.put(R.id.top_content, 30);
        sViewsWithIds.put(R.id.recycler, 31);
        sViewsWithIds.put(R.id.second_menu_list, 32);
        sViewsWithIds.put(R.id.menu_layout, 33);
        sViewsWithIds.put(R.id.menu_recycler, 34);
        sViewsWithIds.put(R.id.all_menu, 35);
        sViewsWithIds.put(R.id.menu_cover, 36);
        sViewsWithIds.put(R.id.back_top, 37);
        sViewsWithIds.put(R.id.back, 38);
        sViewsWithIds.put(R.id.chat, 39);
        sViewsWithIds.put(R.id.chat_num, 40);
        sViewsWithIds.put(R.id.search, 41);
        sViewsWithIds.put(R.id.store_name, 42);
        sViewsWithIds.put(R.id.bottom_cover_back, 43);
        sViewsWithIds.put(R.id.bottom_cover_btn, 44);
        sViewsWithIds.put(R.id.empty_store, 45);
        sViewsWithIds.put(R.id.open_store, 46);
        sViewsWithIds.put(R.id.unusual_tag, 47);
        sViewsWithIds.put(R.id.sleep, 48);
        sViewsWithIds.put(R.id.shop_cart_icon, 49);
        sViewsWithIds.put(R.id.number, 50);
    }

    public ActFreshStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // 51 is slot 0 for the root plus the fifty ids above, and this size must grow with any id
        // added to sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    private ActFreshStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, the first
        // argument, address, comes from bindings[23] because R.id.address was given slot 23. The
        // second, allMenu, comes from bindings[35].
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[23]
                , (android.widget.ImageView) bindings[35]
                , (android.widget.ImageView) bindings[38]
                , (ehu.helpapp.main.shop.store.storeview.BackScrollView) bindings[2]
                , (android.widget.ImageView) bindings[37]
                , (android.widget.ImageView) bindings[43]
                , (ehu.helpapp.views.AutoAdjustWidthImageView) bindings[44]
                , (ehu.helpapp.views.CarouselListView) bindings[9]
                , (android.widget.ImageView) bindings[39]
                , (ehu.helpapp.views.NumTextView) bindings[40]
                , (ehu.helpapp.main.shop.store.storeview.ContentView) bindings[1]
                , (android.widget.LinearLayout) bindings[45]
                , (android.view.View) bindings[14]
                , (android.widget.TextView) bindings[11]
                , (android.widget.RatingBar) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[26]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
                , (android.view.View) bindings[36]
                , (android.widget.RelativeLayout) bindings[33]
                , (androidx.recyclerview.widget.RecyclerView) bindings[34]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
                , (android.widget.TextView) bindings[20]
                , (ehu.helpapp.views.NumTextView) bindings[50]
                , (android.widget.TextView) bindings[46]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[24]
                , (ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView) bindings[31]
                , (android.widget.TextView) bindings[22]
                , (android.widget.ImageView) bindings[41]
                , (ehu.helpapp.main.shop.store.storeview.MenuGridView) bindings[32]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[49]
                , (android.widget.ImageView) bindings[48]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[8]
                , (android.widget.RelativeLayout) bindings[3]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[27]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[28]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[29]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[42]
                , (ehu.helpapp.main.shop.store.storeview.TopContentView) bindings[30]
                , (android.widget.LinearLayout) bindings[47]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag first; setRootTag then records this binding on that same view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with pending bindings, so the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit in use. It replaces the field's all-ones starting value
            // before any rebind reads it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings runs, because only that method resets the flags
     * to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and reports true for any variableId and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock keeps this reset from interleaving with an invalidateAll on another thread.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, but the constructor's invalidateAll sets it to 0x1 before any method
     * reads it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
