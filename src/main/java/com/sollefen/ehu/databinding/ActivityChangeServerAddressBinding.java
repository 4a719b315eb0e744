/*
 * Declares the abstract binding for the activity_change_server_address layout. It holds an
 * ImageView, nine Buttons, four EditTexts, two TextViews, a RelativeLayout and a plain View as
 * public final fields, set once by the constructor. Its static factories inflate or bind that
 * layout and cast the result to this type. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollefen.ehu.R;

public abstract class ActivityChangeServerAddressBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor and never reassigned, so it keeps pointing at
     * the view from the tree this binding was built on.
     */
    @NonNull
    public final ImageView back;
    @NonNull
    public final Button changeNew;
    @NonNull
    public final Button changeOfficial;
    @NonNull
    public final Button changeSun;
    @NonNull
    public final Button changeTest;
    @NonNull
    public final Button changeTest1;
    @NonNull
    public final Button changeTest2;
    @NonNull
    public final Button changeWang;
    @NonNull
    public final EditText current3;
    @NonNull
    public final EditText current4;
    @NonNull
    public final EditText currentMain;
    @NonNull
    public final EditText currentPay;
    @NonNull
    public final TextView execute;
    @NonNull
    public final Button rap2;
    @NonNull
    public final RelativeLayout titleContent;
    @NonNull
    public final android.view.View titleDivide;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button wang2k;

    /**
     * Parameters are in alphabetical field order, with nine Buttons and four EditTexts among them.
     * Swapping two arguments of the same type compiles but attaches the wrong view to a field.
     * _localFieldCount goes to ViewDataBinding; ActivityChangeServerAddressBindingImpl passes 0.
     */
    protected ActivityChangeServerAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView back
        , Button changeNew
        , Button changeOfficial
        , Button changeSun
        , Button changeTest
        , Button changeTest1
        , Button changeTest2
        , Button changeWang
        , EditText current3
        , EditText current4
        , EditText currentMain
        , EditText currentPay
        , TextView execute
        , Button rap2
        , RelativeLayout titleContent
        , android.view.View titleDivide
        , TextView titleText
        , Button wang2k
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.changeNew = changeNew;
        this.changeOfficial = changeOfficial;
        this.changeSun = changeSun;
        this.changeTest = changeTest;
        this.changeTest1 = changeTest1;
        this.changeTest2 = changeTest2;
        this.changeWang = changeWang;
        this.current3 = current3;
        this.current4 = current4;
        this.currentMain = currentMain;
        this.currentPay = currentPay;
        this.execute = execute;
        this.rap2 = rap2;
        this.titleContent = titleContent;
        this.titleDivide = titleDivide;
        this.titleText = titleText;
        this.wang2k = wang2k;
    }

    /**
     * Uses the default component; attachToRoot controls whether the inflated view is added to
     * root.
     */
    @NonNull
    public static ActivityChangeServerAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the component through as an Object to inflateInternal with this layout and casts the
     * result.
     */
    @NonNull
    @Deprecated
    public static ActivityChangeServerAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityChangeServerAddressBinding)inflateInternal(inflater, R.layout.activity_change_server_address, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent and without attaching, so no parent layout parameters are applied.
     */
    @NonNull
    public static ActivityChangeServerAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChangeServerAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityChangeServerAddressBinding)inflateInternal(inflater, R.layout.activity_change_server_address, null, false, component);
    }
    /**
     * For a view that is already the root of this layout; the binding returned is cast to this
     * type.
     */
    public static ActivityChangeServerAddressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Any component object is forwarded unchanged to the superclass bind along with this layout's
     * id.
     */
    @Deprecated
    public static ActivityChangeServerAddressBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityChangeServerAddressBinding)bind(component, view, R.layout.activity_change_server_address);
    }
}
