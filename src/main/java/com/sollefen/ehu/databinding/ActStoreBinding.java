/*
 * Declares the abstract binding for the act_store layout: eighteen public final view fields set
 * once by the constructor, plus static factories that inflate or bind that layout. Every inflate
 * overload ends in inflateInternal with R.layout.act_store, and every bind overload ends in
 * bind(component, view, R.layout.act_store), with the result cast to this type. Overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). ActStoreBindingImpl supplies the field
 * values, picking each view out of the inflated tree.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollefen.ehu.R;

public abstract class ActStoreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView allMenu;
    @NonNull
    public final ImageView backTop;
    @NonNull
    public final View menuCover;
    @NonNull
    public final RelativeLayout menuLayout;
    @NonNull
    public final RecyclerView menuRecycler;
    @NonNull
    public final ehu.helpapp.views.NumTextView number;
    @NonNull
    public final ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView recycler;
    @NonNull
    public final android.view.View search;
    @NonNull
    public final ehu.helpapp.main.shop.store.storeview.MenuGridView secondMenuList;
    @NonNull
    public final ImageView shopCartIcon;
    @NonNull
    public final ImageView sleep;
    @NonNull
    public final android.view.View statusBar;
    @NonNull
    public final RelativeLayout titleContent;
    @NonNull
    public final android.view.View titleDivide;
    @NonNull
    public final LinearLayout titleLin;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ehu.helpapp.main.shop.store.storeview.TopContentView topContent;
    @NonNull
    public final LinearLayout unusualTag;

    /**
     * Parameters follow the alphabetical order of the fields. Many share a type, such as ImageView
     * or View, so passing two of them in swapped order would compile but wire the wrong views.
     * _localFieldCount goes straight to ViewDataBinding; ActStoreBindingImpl passes 0.
     */
    protected ActStoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView allMenu
        , ImageView backTop
        , View menuCover
        , RelativeLayout menuLayout
        , RecyclerView menuRecycler
        , ehu.helpapp.views.NumTextView number
        , ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView recycler
        , android.view.View search
        , ehu.helpapp.main.shop.store.storeview.MenuGridView secondMenuList
        , ImageView shopCartIcon
        , ImageView sleep
        , android.view.View statusBar
        , RelativeLayout titleContent
        , android.view.View titleDivide
        , LinearLayout titleLin
        , TextView titleText
        , ehu.helpapp.main.shop.store.storeview.TopContentView topContent
        , LinearLayout unusualTag
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allMenu = allMenu;
        this.backTop = backTop;
        this.menuCover = menuCover;
        this.menuLayout = menuLayout;
        this.menuRecycler = menuRecycler;
        this.number = number;
        this.recycler = recycler;
        this.search = search;
        this.secondMenuList = secondMenuList;
        this.shopCartIcon = shopCartIcon;
        this.sleep = sleep;
        this.statusBar = statusBar;
        this.titleContent = titleContent;
        this.titleDivide = titleDivide;
        this.titleLin = titleLin;
        this.titleText = titleText;
        this.topContent = topContent;
        this.unusualTag = unusualTag;
    }

    /**
     * root supplies the layout parameters for the inflated view, and attachToRoot decides whether
     * the view is also added to root, as with LayoutInflater.
     */
    @NonNull
    public static ActStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the component as a plain Object and hands it unchanged to inflateInternal, whose
     * result is cast to this type.
     */
    @NonNull
    @Deprecated
    public static ActStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActStoreBinding)inflateInternal(inflater, R.layout.act_store, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the returned root has no layout parameters
     * from a parent.
     */
    @NonNull
    public static ActStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActStoreBinding)inflateInternal(inflater, R.layout.act_store, null, false, component);
    }
    /**
     * Expects the root of an already inflated act_store layout and returns the binding for it,
     * cast to this type.
     */
    public static ActStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActStoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActStoreBinding)bind(component, view, R.layout.act_store);
    }
}
