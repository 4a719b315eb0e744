package ehu.helpapp.utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import ehu.helpapp.app.BaseApplication;

import java.io.File;

public class PermissionUtil {
    // 动态获取uri
    public  static Uri getUri(File mFile) {
        Uri fileUri=Uri.fromFile(mFile);
        // From API 24 on, the content URI is used, and its authority must match a provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT > 23) {
            fileUri = FileProvider.getUriForFile(BaseApplication.getInstance().getApplicationContext(), "com.sollefen.ehu.fileProvider", mFile);
        }
        return fileUri;
    }
}
