// Stand-in for AndPermission (com.yanzhenjie.permission): runtime permission requests through Android's own
// check (ContextCompat.checkSelfPermission) and request (a headless fragment of the activity that calls
// requestPermissions and receives the result). Granted calls onGranted with all the permissions asked for;
// otherwise onDenied gets the ones still missing. A context that is no Activity cannot ask: missing
// permissions are reported denied at once.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return missing(context, Arrays.asList(permissions)).isEmpty();
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        return missing(context, flatten(groups)).isEmpty();
    }

    /** Whether one of these permissions is refused and Android will no longer ask the user for it. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity) || deniedPermissions == null) return false;
        for (String p : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) return true;
        }
        return false;
    }

    public static SettingService permissionSetting(final Context context) {
        return new SettingService() {
            @Override
            public void execute() {
                openSettings(context, -1);
            }

            @Override
            public void cancel() {
            }
        };
    }

    static void openSettings(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    static List<String> flatten(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] g : groups) Collections.addAll(all, g);
        return all;
    }

    static List<String> missing(Context context, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    public static final class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String[]... groups) {
            return new PermissionRequest(context, flatten(groups));
        }

        public Runtime runtime() {
            return new Runtime(context);
        }
    }

    public static final class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, Arrays.asList(permissions));
        }

        public PermissionRequest permission(String[]... groups) {
            return new PermissionRequest(context, flatten(groups));
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    /** Opens the app's system settings page; an Activity gets the request code back in onActivityResult. */
    public static final class Setting {
        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            openSettings(context, requestCode);
        }
    }

    public static final class PermissionRequest implements RequestExecutor {
        private final Context context;
        private final List<String> permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;
        private Rationale<List<String>> rationale;

        PermissionRequest(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public void start() {
            List<String> missing = missing(context, permissions);
            // A context that is not an Activity gets its missing permissions denied without a
            // prompt here, while AndPermission itself asks from any context through its own
            // screen.
            if (missing.isEmpty() || !(context instanceof Activity)) {
                deliver();
                return;
            }
            if (rationale != null) {
                for (String p : missing) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                        rationale.showRationale(context, missing, this);
                        return;
                    }
                }
            }
            execute();
        }

        /** Asks the user through a headless fragment; its result delivers. */
        @Override
        public void execute() {
            Activity activity = (Activity) context;
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            activity.getFragmentManager().beginTransaction().add(fragment, "AndPermission").commitAllowingStateLoss();
        }

        @Override
        public void cancel() {
            deliver();
        }

        void deliver() {
            List<String> missing = missing(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    /** Framework fragment so that any Activity can host the request. */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing(getActivity(), request.permissions).toArray(new String[0]), 0x7e57);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) request.deliver();
        }
    }
}
