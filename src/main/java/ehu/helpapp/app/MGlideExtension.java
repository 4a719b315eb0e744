/*
 * Adds simpleOptions to the request API that Glide generates.
 */
package ehu.helpapp.app;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * GlideApp's simpleOptions(): the grey placeholder and centre crop of list pictures.
 */
@GlideExtension
public final class MGlideExtension {

    private MGlideExtension() {
    }

    @GlideOption
    public static BaseRequestOptions<?> simpleOptions(BaseRequestOptions<?> options) {
        // Uses the same colour for loading and failure, so a broken picture looks like one still
        // loading; centerCrop fills the view and crops the overflow.
        return options.placeholder(new ColorDrawable(0xFFEEEEEE)).error(new ColorDrawable(0xFFEEEEEE)).centerCrop();
    }
}
