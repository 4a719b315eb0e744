/*
 * Declares non-null handles for twenty views of the act_homepager layout, and supplies static
 * factories that inflate the layout or bind an existing view to it. The views include a
 * SmartRefreshLayout, a RecyclerView, two NumTextViews and ten ImageViews, four pairs of which
 * come as plain and Black-suffixed twins. Every factory ends in the data binding library's
 * inflateInternal or bind, called with R.layout.act_homepager. The library creates the concrete
 * subclass, which hands the views it finds to the protected constructor.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ehu.helpapp.views.NumTextView;

public abstract class ActHomepagerBinding extends ViewDataBinding {
    @NonNull
    public final TextView address;
    @NonNull
    public final ImageView addressTag;
    @NonNull
    public final ImageView addressTagBlack;
    @NonNull
    public final ImageView chat;
    @NonNull
    public final ImageView chatBlack;
    @NonNull
    public final NumTextView chatNum;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final View homePagerToolbarBottomLine;
    @NonNull
    public final ImageView jbtttt;
    @NonNull
    public final NumTextView number;
    @NonNull
    public final RecyclerView recycler;
    /**
     * Typed as SmartRefreshLayout, not the SwipeRefreshLayout type used in the act_choose_cell
     * binding, so its refresh callbacks differ.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final ImageView scan;
    @NonNull
    public final ImageView scanBlack;
    @NonNull
    public final ImageView search;
    @NonNull
    public final ImageView searchBlack;
    @NonNull
    public final ImageView shopCartIcon;
    /**
     * Held as a plain View, so only generic View properties such as height, visibility or
     * background can be set on it.
     */
    @NonNull
    public final View statusBar;
    @NonNull
    public final RelativeLayout titleContent;
    @NonNull
    public final LinearLayout titleLin;

    /**
     * Stores each argument in the field of the same name. Arguments must come in this exact order,
     * and with ten ImageView parameters a swapped pair still compiles but binds the wrong views.
     */
    protected ActHomepagerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView address,
                                  ImageView addressTag, ImageView addressTagBlack, ImageView chat, ImageView chatBlack,
                                  NumTextView chatNum, RelativeLayout content, View homePagerToolbarBottomLine,
                                  ImageView jbtttt, NumTextView number, RecyclerView recycler,
                                  SmartRefreshLayout refreshLayout, ImageView scan, ImageView scanBlack,
                                  ImageView search, ImageView searchBlack, ImageView shopCartIcon, View statusBar,
                                  RelativeLayout titleContent, LinearLayout titleLin) {
        // The subclass passes its observed-field count here before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.addressTag = addressTag;
        this.addressTagBlack = addressTagBlack;
        this.chat = chat;
        this.chatBlack = chatBlack;
        this.chatNum = chatNum;
        this.content = content;
        this.homePagerToolbarBottomLine = homePagerToolbarBottomLine;
        this.jbtttt = jbtttt;
        this.number = number;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.scan = scan;
        this.scanBlack = scanBlack;
        this.search = search;
        this.searchBlack = searchBlack;
        this.shopCartIcon = shopCartIcon;
        this.statusBar = statusBar;
        this.titleContent = titleContent;
        this.titleLin = titleLin;
    }

    /**
     * With attachToRoot false, root still lends its layout parameters to the inflated view.
     */
    @NonNull
    public static ActHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActHomepagerBinding>inflateInternal(inflater, R.layout.act_homepager, root, attachToRoot, component);
    }

    @NonNull
    public static ActHomepagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated. It passes a null parent and false, so the view returned has neither a parent nor
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static ActHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActHomepagerBinding>inflateInternal(inflater, R.layout.act_homepager, null, false, component);
    }

    /**
     * Uses the default component to wrap a view already inflated from act_homepager.
     */
    public static ActHomepagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast narrows the ViewDataBinding that the library returns for this layout id.
     */
    @Deprecated
    public static ActHomepagerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActHomepagerBinding) bind(component, view, R.layout.act_homepager);
    }
}
