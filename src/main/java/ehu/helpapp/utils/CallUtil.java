/*
 * Builds, without showing it, a confirmation dialog whose text is the title and the number on two
 * lines; confirming dismisses it and opens the dialer with the number filled in.
 */
package ehu.helpapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ehu.helpapp.views.CommonDialog;

/**
 * A confirm dialog that opens the dialer with the number.
 */
public class CallUtil {

    public static Dialog call(final Context context, final String phone, String title) {
        return new CommonDialog(context, title + "\n" + StringUtil.getNotEmpty(phone)) {
            @Override
            public void confirm() {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtil.getNotEmpty(phone)));
                // Needed because context may not be an activity, and starting an activity from a
                // non-activity context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
    }
}
