/*
 * Gives typed access to the item_homepager_head layout: a Banner, four SimpleDraweeView fields
 * named menuBtn, a top ad image, and three AutoAdjustHeightImageView fields inside a
 * ConstraintLayout along with a Guideline. It declares no bindable variables, so the fourteen
 * public fields are set once in the constructor and never change. Content such as banner pages or
 * images has to be set through these references by the caller. Every inflate overload and bind
 * passes R.layout.item_homepager_head to ViewDataBinding, which builds the concrete subclass.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;
import com.youth.banner.Banner;

import ehu.helpapp.views.AutoAdjustHeightImageView;

public abstract class ItemHomepagerHeadBinding extends ViewDataBinding {
  @NonNull
  public final AutoAdjustHeightImageView act01;

  @NonNull
  public final AutoAdjustHeightImageView act02;

  @NonNull
  public final AutoAdjustHeightImageView act03;

  /**
   * The ConstraintLayout that the act01 to act03 views, textView4, honerDivide and guideline3
   * follow in the layout's id order.
   */
  @NonNull
  public final ConstraintLayout actLay;

  /**
   * Banner view from the com.youth.banner library. No variable feeds it, so it shows whatever the
   * caller configures.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout contentLay;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Space honerDivide;

  @NonNull
  public final SimpleDraweeView ivHomeTopAd;

  /**
   * Typed as SimpleDraweeView, unlike the TextView menu fields of the same names in the list-head
   * binding.
   */
  @NonNull
  public final SimpleDraweeView menuBtn01;

  @NonNull
  public final SimpleDraweeView menuBtn02;

  @NonNull
  public final SimpleDraweeView menuBtn03;

  @NonNull
  public final SimpleDraweeView menuBtn04;

  @NonNull
  public final TextView textView4;

  /**
   * Parameters are in alphabetical order of field name, and the implementation supplies bindings[]
   * entries to match that order.
   */
  protected ItemHomepagerHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoAdjustHeightImageView act01, AutoAdjustHeightImageView act02,
      AutoAdjustHeightImageView act03, ConstraintLayout actLay, Banner banner,
      LinearLayout contentLay, Guideline guideline3, Space honerDivide, SimpleDraweeView ivHomeTopAd,
      SimpleDraweeView menuBtn01, SimpleDraweeView menuBtn02, SimpleDraweeView menuBtn03,
      SimpleDraweeView menuBtn04, TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.act01 = act01;
    this.act02 = act02;
    this.act03 = act03;
    this.actLay = actLay;
    this.banner = banner;
    this.contentLay = contentLay;
    this.guideline3 = guideline3;
    this.honerDivide = honerDivide;
    this.ivHomeTopAd = ivHomeTopAd;
    this.menuBtn01 = menuBtn01;
    this.menuBtn02 = menuBtn02;
    this.menuBtn03 = menuBtn03;
    this.menuBtn04 = menuBtn04;
    this.textView4 = textView4;
  }

  @NonNull
  public static ItemHomepagerHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomepagerHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root during
    // inflation.
    return ViewDataBinding.<ItemHomepagerHeadBinding>inflateInternal(inflater, R.layout.item_homepager_head, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomepagerHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomepagerHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attachment, the caller is responsible for adding the returned root
    // view to a parent.
    return ViewDataBinding.<ItemHomepagerHeadBinding>inflateInternal(inflater, R.layout.item_homepager_head, null, false, component);
  }

  public static ItemHomepagerHeadBinding bind(@NonNull View view) {
    // Attaches to views that are already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomepagerHeadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because R.layout.item_homepager_head selects this layout's implementation.
    return (ItemHomepagerHeadBinding)bind(component, view, R.layout.item_homepager_head);
  }
}
