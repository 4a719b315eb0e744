/*
 * Marker object with no data; an instance carries only its type.
 */
package ehu.helpapp.main.eventbus;

/**
 * Description: 代表着点击打开/领取首单的红包 界面
 */
public class OpenRedPacketEvent {
    public OpenRedPacketEvent() {
        super();
    }
}
