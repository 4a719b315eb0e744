// Stand-in for AndPermission (com.yanzhenjie.permission): execute opens the app's system settings page.
package com.yanzhenjie.permission;

public interface SettingService {
    void execute();

    void cancel();
}
