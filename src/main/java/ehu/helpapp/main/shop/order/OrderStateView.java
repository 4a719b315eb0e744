/*
 * Callbacks an order-state screen implements, so its logic can call merchants, navigate, update
 * status and confirm deletions.
 */
package ehu.helpapp.main.shop.order;

import android.content.Intent;

public interface OrderStateView {
    void call(String phone, String smiName);//联系商家


    Intent toActivityIntent(Class className);

    void comeToActivity(Intent intent);

    void updateOrderStatus(Long orderId, int orderStatus, int orderType);

    void showDeleteOrderDialog(Object orderId);


}
