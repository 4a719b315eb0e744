// Stand-in for AndPermission (com.yanzhenjie.permission): runtime permission names and groups.
package com.yanzhenjie.permission.runtime;

import android.Manifest;

public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }

    public static final class Group {
        public static final String[] STORAGE = com.yanzhenjie.permission.Permission.Group.STORAGE;
        public static final String[] CAMERA = com.yanzhenjie.permission.Permission.Group.CAMERA;

        private Group() {
        }
    }
}
