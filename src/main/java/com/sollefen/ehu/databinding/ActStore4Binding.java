/*
 * Holds typed references to the views of the act_store4 layout, one final field per view, in the
 * same shape as ActStore3Binding. Its view set differs: it has allMenu, backTop, menuCover and a
 * plain RecyclerView named menuRecycler. It has no defSort, numberSort, price sort views,
 * menuButton, firstMenuList or secondMenu. The inflate overloads build the tree from
 * R.layout.act_store4, and the bind overloads wrap a view already inflated, with the short forms
 * supplying DataBindingUtil.getDefaultComponent(). A subclass finds the views and passes them to
 * the protected constructor, which fixes every field once.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.shop.store.storeview.BackScrollView;
import ehu.helpapp.main.shop.store.storeview.ContentView;
import ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView;
import ehu.helpapp.main.shop.store.storeview.MenuGridView;
import ehu.helpapp.main.shop.store.storeview.TopContentView;
import ehu.helpapp.views.AutoAdjustWidthImageView;
import ehu.helpapp.views.CarouselListView;
import ehu.helpapp.views.NumTextView;

public abstract class ActStore4Binding extends ViewDataBinding {
  /**
   * Each field below is a view of the layout, assigned once in the constructor; the declared type
   * lets callers use it without a cast.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView allMenu;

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

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final SimpleDraweeView imgStore;

  /**
   * menuCover is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View menuCover;

  @NonNull
  public final RelativeLayout menuLayout;

  /**
   * Typed as the androidx RecyclerView, while recycler below is a GoodsRecyclerView.
   */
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
  public final ImageView scan;

  @NonNull
  public final ImageView search;

  @NonNull
  public final MenuGridView secondMenuList;

  @NonNull
  public final TextView sendArriveTime;

  @NonNull
  public final ImageView sleep;

  @NonNull
  public final TextView storeDelivery;

  @NonNull
  public final View storeHeadDivide;

  @NonNull
  public final RelativeLayout storeHeadLayout;

  @NonNull
  public final SimpleDraweeView storeImg01;

  @NonNull
  public final SimpleDraweeView storeImg02;

  @NonNull
  public final SimpleDraweeView storeImg03;

  @NonNull
  public final TextView storeInfoWatch;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TopContentView topContent;

  @NonNull
  public final LinearLayout unusualTag;

  /**
   * Views arrive by position in field order, sorted by name, so allMenu sits between address and
   * backScroll. Same-typed neighbours such as the many TextView parameters can be swapped without
   * a compile error, so a subclass must keep this order. _localFieldCount goes to ViewDataBinding
   * as the count of observable fields the subclass tracks.
   */
  protected ActStore4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, ImageView allMenu, BackScrollView backScroll, ImageView backTop,
      ImageView bottomCoverBack, AutoAdjustWidthImageView bottomCoverBtn,
      CarouselListView carouselList, ImageView chat, NumTextView chatNum, ContentView contentView,
      LinearLayout emptyStore, LinearLayout imageLayout, SimpleDraweeView imgStore, View menuCover,
      RelativeLayout menuLayout, RecyclerView menuRecycler, TextView notice, TextView noticeHead,
      ConstraintLayout noticeLayout, TextView noticeTag, TextView openStore, TextView opneTime,
      TextView phone, GoodsRecyclerView recycler, TextView saleNumber, ImageView scan,
      ImageView search, MenuGridView secondMenuList, TextView sendArriveTime, ImageView sleep,
      TextView storeDelivery, View storeHeadDivide, RelativeLayout storeHeadLayout,
      SimpleDraweeView storeImg01, SimpleDraweeView storeImg02, SimpleDraweeView storeImg03,
      TextView storeInfoWatch, TextView storeName, TopContentView topContent,
      LinearLayout unusualTag) {
    // The base constructor runs first, taking the component, root and field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.allMenu = allMenu;
    this.backScroll = backScroll;
    this.backTop = backTop;
    this.bottomCoverBack = bottomCoverBack;
    this.bottomCoverBtn = bottomCoverBtn;
    this.carouselList = carouselList;
    this.chat = chat;
    this.chatNum = chatNum;
    this.contentView = contentView;
    this.emptyStore = emptyStore;
    this.imageLayout = imageLayout;
    this.imgStore = imgStore;
    this.menuCover = menuCover;
    this.menuLayout = menuLayout;
    this.menuRecycler = menuRecycler;
    this.notice = notice;
    this.noticeHead = noticeHead;
    this.noticeLayout = noticeLayout;
    this.noticeTag = noticeTag;
    this.openStore = openStore;
    this.opneTime = opneTime;
    this.phone = phone;
    this.recycler = recycler;
    this.saleNumber = saleNumber;
    this.scan = scan;
    this.search = search;
    this.secondMenuList = secondMenuList;
    this.sendArriveTime = sendArriveTime;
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

  @NonNull
  public static ActStore4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Chains to the four-argument form with DataBindingUtil's default component, which stays null
    // unless one was set with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActStore4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.act_store4, uses root for the top view's layout
    // parameters, attaches only when attachToRoot is true, and returns the binding typed by the
    // type argument.
    return ViewDataBinding.<ActStore4Binding>inflateInternal(inflater, R.layout.act_store4, root, attachToRoot, component);
  }

  @NonNull
  public static ActStore4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the two-argument form inflates with a null root and attachToRoot false,
    // leaving the view detached for the caller to place.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActStore4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActStore4Binding>inflateInternal(inflater, R.layout.act_store4, null, false, component);
  }

  public static ActStore4Binding bind(@NonNull View view) {
    // Wraps a view inflated elsewhere, with the default component as in the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActStore4Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for R.layout.act_store4, hence the cast; the view
    // given should be the root of that layout.
    return (ActStore4Binding)bind(component, view, R.layout.act_store4);
  }
}
