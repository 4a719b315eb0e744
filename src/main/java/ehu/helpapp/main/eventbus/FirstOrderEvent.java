/*
 * Marker object with no data; an instance carries only its type.
 */
package ehu.helpapp.main.eventbus;

/**
 * Description: 代表着是否是首单 修改首单购买的状态事件
 */
public class FirstOrderEvent {
    public FirstOrderEvent() {
        super();
    }
}
