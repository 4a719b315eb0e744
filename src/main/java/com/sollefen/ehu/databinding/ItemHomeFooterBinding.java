/*
 * Gives typed access to the item_home_footer layout and exposes its only named child, the
 * openStore text view. Callers either inflate the layout through one of the inflate overloads or
 * attach to views that already exist through bind. Every path ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.item_home_footer, and that call returns the concrete
 * subclass.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public abstract class ItemHomeFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView openStore;

  protected ItemHomeFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView openStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.openStore = openStore;
  }

  @NonNull
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's current default component, so callers that never set one need not
    // pass anything.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeFooterBinding>inflateInternal(inflater, R.layout.item_home_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false creates the views without a parent, so any layout
    // parameters on the layout's root are not applied.
    return ViewDataBinding.<ItemHomeFooterBinding>inflateInternal(inflater, R.layout.item_home_footer, null, false, component);
  }

  public static ItemHomeFooterBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id picks the implementation built for this layout.
    return (ItemHomeFooterBinding)bind(component, view, R.layout.item_home_footer);
  }
}
