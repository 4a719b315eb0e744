// Stand-in for AndPermission (com.yanzhenjie.permission): the granted/denied callback; data is the permission list.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
