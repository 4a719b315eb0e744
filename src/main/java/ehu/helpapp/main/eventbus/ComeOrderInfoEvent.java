/*
 * Marker object with no data; an instance carries only its type.
 */
package ehu.helpapp.main.eventbus;

/**
 * Description: 代表从订单信息界面跳转至其他界面
 */
public class ComeOrderInfoEvent {
    public ComeOrderInfoEvent() {
        super();
    }
}
