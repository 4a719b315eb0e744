// Stand-in for MagicWindow deep links (YYBCallback): the answer of MLinkAPI.checkYYB.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);

    void onSuccess();
}
