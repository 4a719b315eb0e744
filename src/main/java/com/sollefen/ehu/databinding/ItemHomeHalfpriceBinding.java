/*
 * Gives typed access to the item_home_halfprice layout: nine view references fixed at
 * construction, plus two bindable variables, type and image. Their setters are abstract, and the
 * implementation decides what a change does. In the concrete subclass, setType marks the binding
 * dirty and schedules a pass that turns the type into view visibility. The inflate and bind
 * helpers all reach ViewDataBinding with R.layout.item_home_halfprice, which returns that
 * subclass.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.views.SquareSpace;

public abstract class ItemHomeHalfpriceBinding extends ViewDataBinding {
  /**
   * Nullable. A null or unset type reaches the views as 0 after unboxing, and 0 matches no
   * visibility case.
   */
  @Nullable
  @Bindable
  protected Integer mType;

  /**
   * Holds a SimpleDraweeView instance passed in as a variable, separate from the views found in
   * the layout.
   */
  @Nullable
  @Bindable
  protected SimpleDraweeView mImage;

  @NonNull
  public final RelativeLayout bottomChildren;

  @NonNull
  public final TextView halfHint;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView priceBottom;

  @NonNull
  public final TextView priceRight;

  /**
   * Two SquareSpace spacers: the implementation shows space01 only for type 1 and space02 only for
   * type 2.
   */
  @NonNull
  public final SquareSpace space01;

  @NonNull
  public final SquareSpace space02;

  @NonNull
  public final ImageView specialIcon;

  @NonNull
  public final TextView tag;

  /**
   * Parameters follow the alphabetical order of the field names, and the implementation picks the
   * matching bindings[] slot for each.
   */
  protected ItemHomeHalfpriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomChildren, TextView halfHint, TextView name, TextView priceBottom,
      TextView priceRight, SquareSpace space01, SquareSpace space02, ImageView specialIcon,
      TextView tag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomChildren = bottomChildren;
    this.halfHint = halfHint;
    this.name = name;
    this.priceBottom = priceBottom;
    this.priceRight = priceRight;
    this.space01 = space01;
    this.space02 = space02;
    this.specialIcon = specialIcon;
    this.tag = tag;
  }

  @Nullable
  public Integer getType() {
    return mType;
  }

  @Nullable
  public SimpleDraweeView getImage() {
    return mImage;
  }

  /**
   * Left abstract so that the implementation can record the change and request a rebind as well as
   * store it.
   */
  public abstract void setType(@Nullable Integer type);

  public abstract void setImage(@Nullable SimpleDraweeView image);

  @NonNull
  public static ItemHomeHalfpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeHalfpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeHalfpriceBinding>inflateInternal(inflater, R.layout.item_home_halfprice, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeHalfpriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeHalfpriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<ItemHomeHalfpriceBinding>inflateInternal(inflater, R.layout.item_home_halfprice, null, false, component);
  }

  public static ItemHomeHalfpriceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeHalfpriceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects the implementation made for this layout.
    return (ItemHomeHalfpriceBinding)bind(component, view, R.layout.item_home_halfprice);
  }
}
