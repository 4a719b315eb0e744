/*
 * Shows a message as a dialog over the activity resumed last, or as a toast when there is none.
 * register keeps a weak reference to that activity through lifecycle callbacks, and show reads it.
 * addOndissmissListener either waits for the dialog to close or, after a toast, calls the listener
 * at once, so callers can chain it after show either way.
 */
package ehu.helpapp.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * A server message shown as an alert on the activity in front. With no activity in front it is a
 * toast, and a dismiss listener runs at once.
 */
public class AlertServer {

    /**
     * Weak, so a finished activity is not kept in memory. It stays empty until the first activity
     * resumes.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private AlertDialog dialog;

    private OnDismissListener onDismissListener;

    public static AlertServer show(int stringRes) {
        return show(BaseApplication.getInstance().getString(stringRes));
    }

    public static AlertServer show(CharSequence message) {
        AlertServer alert = new AlertServer();
        Activity activity = topActivity.get();
        // A finishing activity cannot host a new dialog, so this falls back to a toast, as when
        // there is no activity.
        if (activity == null || activity.isFinishing()) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            // dialog stays null here, and addOndissmissListener uses that to know it must call its
            // listener at once.
            return alert;
        }
        // With a null click listener, the button only closes the dialog.
        alert.dialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).create();
        alert.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The field is read at dismiss time, so a listener set after show still runs.
                if (alert.onDismissListener != null) alert.onDismissListener.onDismiss();
            }
        });
        alert.dialog.show();
        return alert;
    }

    public AlertServer addOndissmissListener(OnDismissListener listener) {
        onDismissListener = listener;
        // In the toast case the listener runs now, and again on each later call that passes a
        // listener.
        if (dialog == null && listener != null) listener.onDismiss();
        return this;
    }

    /**
     * Keeps track of the activity in front; BaseApplication registers this once.
     */
    static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Whichever activity resumed last counts as in front.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the one in front: with A then B
                // resumed, destroying A leaves B.
                if (topActivity.get() == activity) topActivity = new WeakReference<>(null);
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
