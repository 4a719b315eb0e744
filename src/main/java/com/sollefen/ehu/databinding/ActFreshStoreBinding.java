/*
 * Declares non-null handles for fifty views of the act_fresh_store layout. Among them are the
 * custom store views BackScrollView, ContentView, TopContentView, GoodsRecyclerView and
 * MenuGridView, four SimpleDraweeView images and two NumTextViews. The protected constructor only
 * stores the views that the concrete subclass located. Every static factory reaches the data
 * binding library with R.layout.act_fresh_store, and that library decides which concrete class is
 * built. No binding variables are declared, so screens read and update these fields directly.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.shop.store.storeview.BackScrollView;
import ehu.helpapp.main.shop.store.storeview.ContentView;
import ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView;
import ehu.helpapp.main.shop.store.storeview.MenuGridView;
import ehu.helpapp.main.shop.store.storeview.TopContentView;
import ehu.helpapp.views.AutoAdjustWidthImageView;
import ehu.helpapp.views.CarouselListView;
import ehu.helpapp.views.NumTextView;

public abstract class ActFreshStoreBinding extends ViewDataBinding {
    @NonNull
    public final TextView address;
    @NonNull
    public final ImageView allMenu;
    @NonNull
    public final ImageView back;
    @NonNull
    public final BackScrollView backScroll;
    @NonNull
    public final ImageView backTop;
    @NonNull
    public final ImageView bottomCoverBack;
    @NonNull
    public final AutoAdjustWidthImageView bottomCoverBtn;
    @NonNull
    public final CarouselListView carouselList;
    @NonNull
    public final ImageView chat;
    @NonNull
    public final NumTextView chatNum;
    @NonNull
    public final ContentView contentView;
    @NonNull
    public final LinearLayout emptyStore;
    /**
     * Held as a plain View, so only generic View operations such as visibility or background apply
     * to it; the same holds for menuCover and storeHeadDivide.
     */
    @NonNull
    public final View evaluateDivide;
    @NonNull
    public final TextView evaluateHead;
    /**
     * Typed as a RatingBar whatever its name says, so star values are set through RatingBar
     * methods on this field.
     */
    @NonNull
    public final RatingBar evaluateIconLayout;
    @NonNull
    public final ConstraintLayout evaluateLayout;
    @NonNull
    public final TextView evaluateNumber;
    @NonNull
    public final TextView evaluateNumberText;
    @NonNull
    public final TextView evaluateStoreText;
    @NonNull
    public final TextView evaluateTo;
    @NonNull
    public final LinearLayout imageLayout;
    /**
     * One of four SimpleDraweeView fields, along with storeImg01 to storeImg03, so all four load
     * images through that view class rather than as plain ImageView drawables.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imgStore;
    @NonNull
    public final View menuCover;
    @NonNull
    public final RelativeLayout menuLayout;
    @NonNull
    public final RecyclerView menuRecycler;
    @NonNull
    public final TextView notice;
    @NonNull
    public final TextView noticeHead;
    @NonNull
    public final ConstraintLayout noticeLayout;
    @NonNull
    public final TextView noticeTag;
    @NonNull
    public final NumTextView number;
    @NonNull
    public final TextView openStore;
    @NonNull
    public final TextView opneTime;
    @NonNull
    public final TextView phone;
    @NonNull
    public final GoodsRecyclerView recycler;
    @NonNull
    public final TextView saleNumber;
    @NonNull
    public final ImageView search;
    @NonNull
    public final MenuGridView secondMenuList;
    @NonNull
    public final TextView sendArriveTime;
    @NonNull
    public final ImageView shopCartIcon;
    @NonNull
    public final ImageView sleep;
    @NonNull
    public final TextView storeDelivery;
    @NonNull
    public final View storeHeadDivide;
    @NonNull
    public final RelativeLayout storeHeadLayout;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView storeImg01;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView storeImg02;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView storeImg03;
    @NonNull
    public final TextView storeInfoWatch;
    @NonNull
    public final TextView storeName;
    @NonNull
    public final TopContentView topContent;
    @NonNull
    public final LinearLayout unusualTag;

    /**
     * Parameters follow the alphabetical order of the field names and are stored one to one. The
     * subclass must supply them in exactly this order: because many of them share the TextView or
     * ImageView type, a misplaced argument still compiles but puts the wrong view behind a field.
     */
    protected ActFreshStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView address, ImageView allMenu, ImageView back, BackScrollView backScroll,
                                   ImageView backTop, ImageView bottomCoverBack, AutoAdjustWidthImageView bottomCoverBtn,
                                   CarouselListView carouselList, ImageView chat, NumTextView chatNum,
                                   ContentView contentView, LinearLayout emptyStore, View evaluateDivide,
                                   TextView evaluateHead, RatingBar evaluateIconLayout,
                                   ConstraintLayout evaluateLayout, TextView evaluateNumber,
                                   TextView evaluateNumberText, TextView evaluateStoreText, TextView evaluateTo,
                                   LinearLayout imageLayout, com.facebook.drawee.view.SimpleDraweeView imgStore,
                                   View menuCover, RelativeLayout menuLayout, RecyclerView menuRecycler,
                                   TextView notice, TextView noticeHead, ConstraintLayout noticeLayout,
                                   TextView noticeTag, NumTextView number, TextView openStore, TextView opneTime,
                                   TextView phone, GoodsRecyclerView recycler, TextView saleNumber, ImageView search,
                                   MenuGridView secondMenuList, TextView sendArriveTime, ImageView shopCartIcon,
                                   ImageView sleep, TextView storeDelivery, View storeHeadDivide,
                                   RelativeLayout storeHeadLayout, com.facebook.drawee.view.SimpleDraweeView storeImg01,
                                   com.facebook.drawee.view.SimpleDraweeView storeImg02,
                                   com.facebook.drawee.view.SimpleDraweeView storeImg03, TextView storeInfoWatch,
                                   TextView storeName, TopContentView topContent, LinearLayout unusualTag) {
        // As in the other bindings, _localFieldCount sizes the observed-field table. Nothing here
        // observes fields, so the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.allMenu = allMenu;
        this.back = back;
        this.backScroll = backScroll;
        this.backTop = backTop;
        this.bottomCoverBack = bottomCoverBack;
        this.bottomCoverBtn = bottomCoverBtn;
        this.carouselList = carouselList;
        this.chat = chat;
        this.chatNum = chatNum;
        this.contentView = contentView;
        this.emptyStore = emptyStore;
        this.evaluateDivide = evaluateDivide;
        this.evaluateHead = evaluateHead;
        this.evaluateIconLayout = evaluateIconLayout;
        this.evaluateLayout = evaluateLayout;
        this.evaluateNumber = evaluateNumber;
        this.evaluateNumberText = evaluateNumberText;
        this.evaluateStoreText = evaluateStoreText;
        this.evaluateTo = evaluateTo;
        this.imageLayout = imageLayout;
        this.imgStore = imgStore;
        this.menuCover = menuCover;
        this.menuLayout = menuLayout;
        this.menuRecycler = menuRecycler;
        this.notice = notice;
        this.noticeHead = noticeHead;
        this.noticeLayout = noticeLayout;
        this.noticeTag = noticeTag;
        this.number = number;
        this.openStore = openStore;
        this.opneTime = opneTime;
        this.phone = phone;
        this.recycler = recycler;
        this.saleNumber = saleNumber;
        this.search = search;
        this.secondMenuList = secondMenuList;
        this.sendArriveTime = sendArriveTime;
        this.shopCartIcon = shopCartIcon;
        this.sleep = sleep;
        this.storeDelivery = storeDelivery;
        this.storeHeadDivide = storeHeadDivide;
        this.storeHeadLayout = storeHeadLayout;
        this.storeImg01 = storeImg01;
        this.storeImg02 = storeImg02;
        this.storeImg03 = storeImg03;
        this.storeInfoWatch = storeInfoWatch;
        this.storeName = storeName;
        this.topContent = topContent;
        this.unusualTag = unusualTag;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot true the tree is added to root;
     * with false root only supplies layout parameters to the new root view.
     */
    @NonNull
    public static ActFreshStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant in which the caller's component replaces the default one for this
     * inflation.
     */
    @NonNull
    @Deprecated
    public static ActFreshStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActFreshStoreBinding>inflateInternal(inflater, R.layout.act_fresh_store, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the result has no layout parameters from a container. Use the
     * three-argument form when a parent's parameters are needed at inflation time.
     */
    @NonNull
    public static ActFreshStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActFreshStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false here are the same pair that the single-argument overload
        // passes on.
        return ViewDataBinding.<ActFreshStoreBinding>inflateInternal(inflater, R.layout.act_fresh_store, null, false, component);
    }

    /**
     * Wraps a view already inflated from act_fresh_store, for example one set as an activity's
     * content, instead of inflating again.
     */
    public static ActFreshStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActFreshStoreBinding bind(@NonNull View view, @Nullable Object component) {
        // The library returns a ViewDataBinding chosen by the layout id, and the cast narrows it
        // to this binding type.
        return (ActFreshStoreBinding) bind(component, view, R.layout.act_fresh_store);
    }
}
