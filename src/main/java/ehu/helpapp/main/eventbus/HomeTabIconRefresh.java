/*
 * Carries one flag, isTopIconShow, set when the object is created.
 */
package ehu.helpapp.main.eventbus;

/**
 * 首页是否需要显示回到顶部按钮
 */
public class HomeTabIconRefresh {

    public boolean isTopIconShow;

    public HomeTabIconRefresh(boolean isTopIconShow) {
        this.isTopIconShow = isTopIconShow;
    }
}
