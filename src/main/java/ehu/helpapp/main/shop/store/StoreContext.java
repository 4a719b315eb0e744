/*
 * Lets store code reach its Android context, find views by id, and request a refresh.
 */
package ehu.helpapp.main.shop.store;

import android.content.Context;
import android.view.View;

/**
 * 商家上下文
 */
public interface StoreContext {

    Context getContext();

    <T extends View>T findView(int id);

    void refresh();

}
