/*
 * Marker object with no data; an instance carries only its type.
 */
package ehu.helpapp.main.eventbus;

/**
 * 发出此事件，使首页列表回到顶部
 */
public class HomeTabScrollTop {

    public HomeTabScrollTop() {
    }
}
