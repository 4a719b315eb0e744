/*
 * Carries postEvent, which names the source of a default-store refresh with one of three
 * constants; the constructor does not check the value.
 */
package ehu.helpapp.main.eventbus;

public class DefaultStoreChange {

    // 首页发出更新
    public static final int HOME_PAGER_REFRESH = 1;
    // StoreActivity 更新
    public static final int STORE_ACT_REFRESH = 2;
    // 详细页面设置默认店铺之后刷新
    public static final int CHANGE_DEFAULT_REFRESH = 3;
    public int postEvent;

    public DefaultStoreChange(int flag) {
        this.postEvent = flag;
    }
}
