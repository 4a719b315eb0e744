/*
 * Declares what store menu code needs from its host: a context, view lookup by resource id, and a
 * refresh call.
 */
package ehu.helpapp.main.shop.store.menu;

import android.content.Context;
import android.view.View;

public interface StoreContent {

    Context getContext();

    <T extends View> T findView(int resId);

    void refresh();
}
