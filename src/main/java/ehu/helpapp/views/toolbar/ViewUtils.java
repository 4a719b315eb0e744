package ehu.helpapp.views.toolbar;

import android.content.Context;

public class ViewUtils {

    /** Rounded to the nearest pixel, e.g. 16 dp at density 2.75 gives 44 px. */
    public static int dipToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
