/*
 * Exposes the three id-bearing views of the feedback head layout: an EditText content, a plain
 * View send and a TextView sendHint. It also provides static inflate and bind entry points, all
 * resolving to R.layout.item_feedback_head. The overloads without a component parameter fill in
 * DataBindingUtil's default component and delegate to the deprecated ones.
 */
package com.sollefen.ehu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sollefen.ehu.R;

/**
 * Binding for R.layout.item_feedback_head.
 */
public abstract class ItemFeedbackHeadBinding extends ViewDataBinding {
    @NonNull
    public final EditText content;
    /**
     * Held as a View, so only View methods such as click listeners are reachable without a cast.
     */
    @NonNull
    public final View send;
    @NonNull
    public final TextView sendHint;

    /**
     * Positional: a subclass must pass content, send and sendHint in that order.
     */
    protected ItemFeedbackHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText content,
            View send,
            TextView sendHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.send = send;
        this.sendHint = sendHint;
    }

    @NonNull
    public static ItemFeedbackHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedbackHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                              @Nullable Object component) {
        // Hands inflation and binding creation to ViewDataBinding for this layout id.
        return ViewDataBinding.<ItemFeedbackHeadBinding>inflateInternal(inflater, R.layout.item_feedback_head, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFeedbackHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedbackHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemFeedbackHeadBinding>inflateInternal(inflater, R.layout.item_feedback_head, null, false, component);
    }

    public static ItemFeedbackHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFeedbackHeadBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the result is cast to this type.
        return (ItemFeedbackHeadBinding) bind(component, view, R.layout.item_feedback_head);
    }
}
