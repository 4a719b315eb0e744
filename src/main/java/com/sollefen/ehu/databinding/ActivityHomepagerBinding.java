/*
 * Gives typed entry points to the activity_homepager layout. Every inflate and bind overload
 * passes that layout's resource id to the data binding runtime, which builds the concrete subclass
 * and returns it cast to this type. The layout names no child views, so the binding carries only
 * its root. The overloads without a component fetch DataBindingUtil's default component and
 * forward to the deprecated ones, so both inflate paths end in inflateInternal.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.activity_homepager.
 */
public abstract class ActivityHomepagerBinding extends ViewDataBinding {

    /**
     * The local field count tells the runtime how many observable slots to track;
     * ActivityHomepagerBindingImpl passes 0.
     */
    protected ActivityHomepagerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        return ViewDataBinding.<ActivityHomepagerBinding>inflateInternal(inflater, R.layout.activity_homepager, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityHomepagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomepagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a detached root, which the caller must add
        // to a hierarchy itself.
        return ViewDataBinding.<ActivityHomepagerBinding>inflateInternal(inflater, R.layout.activity_homepager, null, false, component);
    }

    public static ActivityHomepagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomepagerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityHomepagerBinding) bind(component, view, R.layout.activity_homepager);
    }
}
