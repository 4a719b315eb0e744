package ehu.helpapp.main.forum.idle.order;

import android.graphics.Color;

/**
 * Status values of an idle order and their display text and color.
 */

public class IdleOrderStatus {

    /**
     * The public constants for values in orderStatus and orderCancelStatus
     * 0 is the static value for orderCancelStatus (as normal)
     *
     */

    /**
     * Use with the value in orderStatus
     */

    public static final int ORDER_COMMITTED = 0;
    /**
     * orderStatus values follow the order's progress: committed, paid, sent, completed.
     */
    public static final int ORDER_PAYED = 1;
    public static final int ORDER_SENT = 2;
    public static final int ORDER_ENSURE_SENT = 3;

    /**
     * Use with the value in orderCancelStatus
     */

    /**
     * The value 0 with no order-cancel
     */

    public static final int ORDER_NOT_CANCEL = 0;

    /**
     * Any non-zero cancel status takes priority over orderStatus when choosing text and color.
     */
    public static final int ORDER_BUYER_CANCEL = 1;
    public static final int ORDER_SELLER_CANCEL = 2;
    public static final int ORDER_TIMEOUT_CANCEL = 3;


    /**
     *<Pre>
     * Returns the text-message for order-status.
     *
     *i.e., getOrderStateMessage(Integer, Integer) return  "买家已付款"  when the orderst = 1 && canelSt = 0.
     *
     *         ORDER_COMMITTED : 买家已拍下          ORDER_PAYED : 买家已付款
     *         ORDER_SENT : 卖家已发货               ORDER_ENSURE_SENT : 订单已完成
     *         ORDER_BUYER_CANCEL : 买家已取消       ORDER_SELLER_CANCEL : 卖家已取消
     *         ORDER_TIMEOUT_CANCEL : 超时已取消
     *
     * Returns "" for null or unknown values.
     * </Pre>
     *
     * @param orderStList    orderStatus
     * @param canelStList    orderCancelStatus
     * @return  the message text
     */


    public static String getOrderStateMessage(Integer orderStList, Integer canelStList) {
        String orderST_Msge = "";

        // A null cancel status gives "" even when orderStatus is set. Unknown values in either
        // field also leave "".
        if (canelStList != null) {
            if (canelStList == ORDER_NOT_CANCEL) {
                if (orderStList != null) {
                    switch (orderStList) {
                        case ORDER_COMMITTED:
                            orderST_Msge = "买家已拍下";
                            break;
                        case ORDER_PAYED:
                            orderST_Msge = "买家已付款";
                            break;
                        case ORDER_SENT:
                            orderST_Msge = "卖家已发货";
                            break;
                        case ORDER_ENSURE_SENT:
                            orderST_Msge = "订单已完成";
                            break;
                    }
                }
            } else {
                switch (canelStList) {
                    case ORDER_BUYER_CANCEL:
                        orderST_Msge = "买家已取消";
                        break;
                    case ORDER_SELLER_CANCEL:
                        orderST_Msge = "卖家已取消";
                        break;
                    case ORDER_TIMEOUT_CANCEL:
                        orderST_Msge = "超时已取消";
                        break;
                }
            }
        }
        return orderST_Msge;
    }


    /**
     *<Pre>
     * Returns the color for the text-message of order-status:
     * light gray for a cancelled order, orange for a non-cancelled order with an orderStatus,
     * otherwise gray.
     * </Pre>
     *
     * @param orderStList    orderStatus
     * @param canelStList    orderCancelStatus
     * @return  color in ARGB
     */
    public static int getOrderStateMessageColor(Integer orderStList, Integer canelStList) {
        // -6184543 is 0xFFA1A1A1, which is opaque gray.
        int color = -6184543;  //色值：#a1a1a1

        if (canelStList == null) {
            return color;
        }
        // Any non-null orderStatus gets orange, even a value getOrderStateMessage has no text for.
        if (canelStList == ORDER_NOT_CANCEL) {
            if (orderStList != null) {
                color = Color.argb(255, 255, 176, 123);  //色值：#ffb07b
            }
        } else {
            // Every non-zero cancel status gets light gray, including unknown ones.
            color = Color.argb(255, 219, 219, 219);  //色值：#dbdbdb
        }
        return color;
    }
}
