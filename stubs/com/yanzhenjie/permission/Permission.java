// Stand-in for AndPermission (com.yanzhenjie.permission): permission groups and their display names.
package com.yanzhenjie.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {
    private Permission() {
    }

    public static final class Group {
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        private Group() {
        }
    }

    /** The names of the groups the permissions belong to, each once. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            // The names are fixed Chinese text here and the context is unused, whereas
            // AndPermission takes localized names from its string resources.
            if (Manifest.permission.CAMERA.equals(p)) name = "相机";
            else if (p.contains("LOCATION")) name = "位置信息";
            else if (p.contains("EXTERNAL_STORAGE")) name = "存储空间";
            else if (Manifest.permission.READ_PHONE_STATE.equals(p)) name = "电话";
            else if (Manifest.permission.RECORD_AUDIO.equals(p)) name = "麦克风";
            else name = p;
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
