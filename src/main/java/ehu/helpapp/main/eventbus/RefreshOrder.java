/*
 * Carries a refreshOrder flag that is true after either constructor.
 */
package ehu.helpapp.main.eventbus;

public class RefreshOrder {
    public boolean refreshOrder = true;

    public RefreshOrder() {
        super();
    }

    // 参数不影响结果，总是刷新
    public RefreshOrder(boolean isRefresh) {
        super();
        this.refreshOrder = true;
    }
}
