/*
 * Gives typed access to the item_homepager_listhead layout and keeps twenty-two view references
 * fixed at construction. They include address text and a location icon, two NumTextView counters
 * with two SimpleDraweeView images, five FrameLayout groups, four TextView menu entries and an
 * AutoAdjustHeightViewPager. No bindable variables are declared, so all content is set by callers
 * through these fields. Instances come from the inflate overloads or bind, all of which pass
 * R.layout.item_homepager_listhead to ViewDataBinding so that the concrete subclass is built.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.views.AutoAdjustHeightViewPager;
import ehu.helpapp.views.NumTextView;

public abstract class ItemHomepagerListheadBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressText;

  /**
   * NumTextView from the app's view package. It is paired with sendExpNum as one of two counters.
   */
  @NonNull
  public final NumTextView arriveExpNum;

  @NonNull
  public final ImageView bottom;

  /**
   * center and divide are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View center;

  @NonNull
  public final LinearLayout contentLay;

  @NonNull
  public final View divide;

  @NonNull
  public final SimpleDraweeView expressArrive;

  /**
   * A RelativeLayout grouping the express views, as its name suggests. It is exposed so callers
   * can change it as a whole.
   */
  @NonNull
  public final RelativeLayout expressLay;

  /**
   * Five FrameLayout containers: groupH, groupL, groupLb, groupR and groupRb. They are exposed as
   * containers, so callers can add or replace children.
   */
  @NonNull
  public final FrameLayout groupH;

  @NonNull
  public final FrameLayout groupL;

  @NonNull
  public final FrameLayout groupLb;

  @NonNull
  public final FrameLayout groupR;

  @NonNull
  public final FrameLayout groupRb;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final ImageView locationIcon;

  /**
   * Here the four menu entries are TextViews, unlike the SimpleDraweeView menu fields of the same
   * names in the header binding. Code shared between the two must not assume one type.
   */
  @NonNull
  public final TextView menuBtn01;

  @NonNull
  public final TextView menuBtn02;

  @NonNull
  public final TextView menuBtn03;

  @NonNull
  public final TextView menuBtn04;

  @NonNull
  public final NumTextView sendExpNum;

  @NonNull
  public final SimpleDraweeView sendExpressage;

  /**
   * AutoAdjustHeightViewPager from the app's view package. It has no adapter binding here, so the
   * caller must set one.
   */
  @NonNull
  public final AutoAdjustHeightViewPager viewpager;

  /**
   * Parameters follow the alphabetical order of the field names, and an implementation must pass
   * its bindings[] entries in that same order.
   */
  protected ItemHomepagerListheadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addressText, NumTextView arriveExpNum, ImageView bottom,
      View center, LinearLayout contentLay, View divide, SimpleDraweeView expressArrive,
      RelativeLayout expressLay, FrameLayout groupH, FrameLayout groupL, FrameLayout groupLb,
      FrameLayout groupR, FrameLayout groupRb, LinearLayout lin, ImageView locationIcon,
      TextView menuBtn01, TextView menuBtn02, TextView menuBtn03, TextView menuBtn04,
      NumTextView sendExpNum, SimpleDraweeView sendExpressage, AutoAdjustHeightViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.arriveExpNum = arriveExpNum;
    this.bottom = bottom;
    this.center = center;
    this.contentLay = contentLay;
    this.divide = divide;
    this.expressArrive = expressArrive;
    this.expressLay = expressLay;
    this.groupH = groupH;
    this.groupL = groupL;
    this.groupLb = groupLb;
    this.groupR = groupR;
    this.groupRb = groupRb;
    this.lin = lin;
    this.locationIcon = locationIcon;
    this.menuBtn01 = menuBtn01;
    this.menuBtn02 = menuBtn02;
    this.menuBtn03 = menuBtn03;
    this.menuBtn04 = menuBtn04;
    this.sendExpNum = sendExpNum;
    this.sendExpressage = sendExpressage;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ItemHomepagerListheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomepagerListheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated views are added to root during
    // inflation.
    return ViewDataBinding.<ItemHomepagerListheadBinding>inflateInternal(inflater, R.layout.item_homepager_listhead, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomepagerListheadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomepagerListheadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new views unattached for the caller to place.
    return ViewDataBinding.<ItemHomepagerListheadBinding>inflateInternal(inflater, R.layout.item_homepager_listhead, null, false, component);
  }

  public static ItemHomepagerListheadBinding bind(@NonNull View view) {
    // For a layout that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomepagerListheadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id picks the implementation made for
    // item_homepager_listhead.
    return (ItemHomepagerListheadBinding)bind(component, view, R.layout.item_homepager_listhead);
  }
}
