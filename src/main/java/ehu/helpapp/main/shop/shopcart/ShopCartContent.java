/*
 * Callbacks a cart view's host supplies: view lookup, request start/end notices, dismissal and
 * Context.
 */
package ehu.helpapp.main.shop.shopcart;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

public interface ShopCartContent {

    <T extends View> T findView(@IdRes int id);

    void requestStart();

    void requestOver();

    void onShopCartDismiss();

    Context getContext();
}
