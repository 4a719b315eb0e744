// Stand-in for AndPermission (com.yanzhenjie.permission): continues (execute) or cancels a paused request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
