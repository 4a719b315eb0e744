/*
 * Defines the integer codes 1, 2 and 3 that tell the three order kinds apart.
 */
package ehu.helpapp.main.entry.shop;

public class OrderType {
    /**
     * 商圈订单
     */
    public static int STORE_GOODS_ORDER=1 ;

    /**
     * 回谷送订单
     */
    public static int SERVER_ORDER=2 ;

    /**
     * 闲置订单
     */
    public static int IDLE_ORDER=3 ;
}
