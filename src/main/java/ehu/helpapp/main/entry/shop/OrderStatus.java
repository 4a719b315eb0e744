package ehu.helpapp.main.entry.shop;

/**
 * 订单状态
 */
public class OrderStatus {
    // 订单待支付
    public static  int WAIT_PAY=2;

    // 订单超时自动取消
    public static  int TIME_OUT_CANCEL=3;

    //订单已完成(已支付，并确认)
    public static  int ORDER_CONFIRM=1;

    //订单已支付
    public static int ORDER_USER_PAY=4;

    // 等待商家取餐
    public static  int WAITING_MERCHANTS_PICK=5;

    // 取餐取消订单
    public static  int PICK_UP_ORDER=6;

    // 取消退款
    public static  int REFUND_USER_CANCEL=7;

    // 取消订单
    public static  int ORDER_USER_CANCEL=8;

    // 退款完成
    public static  int REFUND_OVER=9;

    // 退款
    public static  int REFUND_NO_PICK=10;

    // 退款已处理商户拒绝
    public static  int REFUND_MERCHANTS_CANCEL=11;

    // 订单完成
    public static  int ORDER_SUCCESS_OVER=12;

    // 到店取餐自动取消
    public static  int ORDER_NO_PICK_CANCEL=13;

    // 接单失败退款自动取消,商户超时没确认自动取消
    public static  int ORDER_MERCHANTS_CANCEL=14;

    // 已通知
    public static int SERVER_ORDER_DOING=23;

    // 退款失败
    public static int SERVER_ORDER_REFUND_ERROR=24;

    //退款成功
    public static int SERVER_ORDER_REFUND_SUCCESS=25;

    // 已完成(回谷送订单)
    public static int SERVER_ORDER_MERCHANTS_SUCCESS=26;

    // 该订单已经被抢走
    public static int SERVER_ORDER_USER_CANCEL = 29;
}
