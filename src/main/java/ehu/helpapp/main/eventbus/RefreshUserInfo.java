/*
 * Carries refreshHeadIcon, which is true by default or set to the caller's value.
 */
package ehu.helpapp.main.eventbus;

public class RefreshUserInfo {
    public boolean refreshHeadIcon = true;

    public RefreshUserInfo() {
        super();
    }

    public RefreshUserInfo(boolean isRefresh) {
        super();
        this.refreshHeadIcon = isRefresh;
    }
}
