/*
 * Exposes eleven views of R.layout.act_my_integral as public final fields set once by the
 * constructor: four TextViews, four ImageViews and three plain Views. The static inflate overloads
 * fill in DataBindingUtil's default component when none is given, then call
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads do the same through
 * ViewDataBinding.bind and cast the result. A subclass supplies the views in the constructor's
 * parameter order.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.act_my_integral.
 */
public abstract class ActMyIntegralBinding extends ViewDataBinding {
    @NonNull
    public final TextView integral10;
    @NonNull
    public final TextView integral15;
    @NonNull
    public final TextView integral20;
    @NonNull
    public final TextView integral5;
    @NonNull
    public final ImageView number1;
    @NonNull
    public final ImageView number2;
    @NonNull
    public final ImageView number3;
    @NonNull
    public final ImageView number4;
    @NonNull
    public final View signLayout;
    @NonNull
    public final View signLine;
    @NonNull
    public final View signSuccess;

    /**
     * integral5 comes fourth, after integral20, so callers matching arguments by position must
     * follow this order rather than numeric order.
     */
    protected ActMyIntegralBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView integral10,
            TextView integral15,
            TextView integral20,
            TextView integral5,
            ImageView number1,
            ImageView number2,
            ImageView number3,
            ImageView number4,
            View signLayout,
            View signLine,
            View signSuccess) {
        super(_bindingComponent, _root, _localFieldCount);
        this.integral10 = integral10;
        this.integral15 = integral15;
        this.integral20 = integral20;
        this.integral5 = integral5;
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
        this.number4 = number4;
        this.signLayout = signLayout;
        this.signLine = signLine;
        this.signSuccess = signSuccess;
    }

    @NonNull
    public static ActMyIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Reuses the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActMyIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // With attachToRoot true, the inflated tree is added to root; with false, a non-null root
        // only supplies layout parameters.
        return ViewDataBinding.<ActMyIntegralBinding>inflateInternal(inflater, R.layout.act_my_integral, root, attachToRoot, component);
    }

    @NonNull
    public static ActMyIntegralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActMyIntegralBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: the result is a detached tree whose root layout parameters are not resolved
        // against any parent.
        return ViewDataBinding.<ActMyIntegralBinding>inflateInternal(inflater, R.layout.act_my_integral, null, false, component);
    }

    public static ActMyIntegralBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActMyIntegralBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be this layout's root; the cast narrows the library's result to this
        // type.
        return (ActMyIntegralBinding) bind(component, view, R.layout.act_my_integral);
    }
}
