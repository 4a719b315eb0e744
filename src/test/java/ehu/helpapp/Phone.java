package ehu.helpapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import com.github.carecluse.superutil.SPUtils;
import com.google.gson.JsonObject;
import com.sollefen.ehu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import ehu.helpapp.baidulbs.LocationUtil;
import ehu.helpapp.main.WelcomeActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.BaseCache;
import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.cache.HomeTopCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.entry.homepager.HomeStartInfo;
import ehu.helpapp.main.entry.user.User;
import ehu.helpapp.utils.ViewsUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone under Robolectric: the replacement server, the settings that point
 * the app's Domain at it and place the phone, the activities the app starts, the system's
 * permission prompt, and what a screen shows.
 */
public class Phone {

    private static Backend running;
    /** This phone's replacement server: each phone starts on a freshly seeded one. */
    public final Backend backend;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public boolean print;
    /** The system's permission prompt the app last opened, and the screen that opened it. */
    private Intent permissionPrompt;
    private Activity permissionAsker;

    public Phone() throws Exception {
        if (running != null) {
            running.stop();
        }
        backend = running = Backend.start();
        print = Boolean.getBoolean("ehu.print");
        // the app's caches and database outlive a test in this process: a new phone holds none
        UserCache.init();
        for (BaseCache<?> c : new BaseCache<?>[]{UserCache.getInstance(), AddressCache.getInstance(),
                ChatUserCache.getInstance(), MerchantCache.getInstance()}) {
            c.clearCache();
        }
        ShopCartCache.clearAllCache();
        // the address cache holds the settings file of the app it first served
        ReflectionHelpers.setStaticField(AddressCache.class, "instance", null);
        // and the location client, with the listeners of earlier phones' screens
        ReflectionHelpers.setStaticField(LocationUtil.class, "locationClient", null);
        // screens of earlier phones in this process stay subscribed to the app's bus
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) ReflectionHelpers.getField(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String key : new String[]{"end_point", "pay_point", "red_packet", "bbs_point", "web_point"}) {
            sp.putString(key, backend.baseUrl());
        }
        sp.commit();
        // the hosts the app holds in statics, read again from the settings
        Domain.getPAYDPOINT();
        Domain.getRedPacket();
        // the phone stands beside 阳光花园 (community 1 of the server's seed)
        System.setProperty("baidu.location.latitude", "23.1001");
        System.setProperty("baidu.location.longitude", "113.3001");
        System.setProperty("baidu.location.city", "广州市");
    }

    /** The screens of the phone close, so that a later phone's events reach only its own. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (c.get() instanceof TabActivity) {
                Map<String, Activity> tabs = ReflectionHelpers.getField(Shadow.extract(((TabActivity) c.get()).getLocalActivityManager()), "started");
                for (Activity child : tabs.values()) {
                    ReflectionHelpers.callInstanceMethod(Activity.class, child, "performDestroy");
                }
            }
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * A later start of the app: the privacy terms agreed, the guide seen and the permissions
     * granted before, the launcher icon tapped; the home tabs show.
     */
    public Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put("accept_policy", true);
        app.getSharedPreferences("APPSET", Context.MODE_PRIVATE).edit()
                .putInt("OldCode", ViewsUtils.getVersionCode(app)).commit();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        if (!(current() instanceof TabActivity)) {
            // the start screen waits a second before the home tabs
            later(2000);
        }
        return current();
    }

    /** Lets the clock run on by the millis (delayed work such as a start screen's wait), then what follows. */
    public void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Taps the home page's top icon whose server-configured target is the class. */
    public void tapHomeIcon(Class<? extends Activity> target) {
        Activity home = ((TabActivity) current()).getLocalActivityManager().getCurrentActivity();
        List<HomeStartInfo.HomeIcon> icons = HomeTopCache.getInstance().getList();
        for (int i = 0; i < icons.size(); i++) {
            if (target.getName().equals(icons.get(i).getTarget())) {
                click(((ViewGroup) home.findViewById(R.id.content_lay)).getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no home icon for " + target);
    }

    /** The seeded user of the guid has logged in on this phone before: the app holds the user. */
    public void signIn(int guid) {
        JsonObject u = backend.find("users", "guid", guid);
        User user = UserCache.getInstance().getEntry();
        user.guid = guid;
        user.token = u.get("token").getAsString();
        user.phone = u.get("phone").getAsLong();
        user.nickName = u.get("nickName").getAsString();
        UserCache.getInstance().saveEntry();
    }

    /** The visible view on the current screen, or on a dialog over it, that shows the text. */
    public View find(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no " + text + " on " + show());
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        fullHeight(v);
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key on the current screen, its result handed to the screen below. */
    public void back() {
        Activity done = current();
        done.onBackPressed();
        returnResult(done);
    }

    /** The system hands the result of a finished screen to the screen that started it. */
    public void returnResult(Activity done) {
        settle();
        assertTrue(done.isFinishing());
        shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** The system image chooser the picker opened answers with one photo. */
    public void pickPhoto(Activity asker) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(asker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    /** The list row that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first view of the class in the tree, or null. */
    public static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A tap on what shows the text: the view itself, or the nearest row or button around it. */
    public void tap(String text) {
        View v = find(text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView) {
                break;
            }
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
            settle();
            return;
        }
        click(v);
    }

    /** Types the text into the field of the id on the current screen. */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
        settle();
    }

    /** The text of the last toast the app showed. */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Starts the activity of the intent as the system does, and makes it the current screen. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Lets the main looper and the network finish, starting each activity the app starts. */
    @SuppressWarnings("unchecked")
    public void settle() {
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    permissionPrompt = next;
                    permissionAsker = c.get();
                } else if (next != null && next.getComponent() != null) {
                    try {
                        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                        screens.add(Robolectric.buildActivity(cls, next).setup());
                        if (print) {
                            show();
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A tap on the view, then what follows. */
    public void click(View v) {
        if (!v.performClick()) {
            throw new AssertionError("nothing happens on a tap of " + v);
        }
        settle();
    }

    /** Presses the button of the dialog on top that carries the text. */
    public void answerDialog(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            throw new AssertionError("no dialog with " + button);
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            TextView b = ((AlertDialog) d).getButton(which);
            if (b != null && button.contentEquals(b.getText())) {
                if (print) {
                    System.out.println("[dialog] " + texts(d.getWindow().getDecorView()) + " -> " + button);
                }
                b.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + button + " in " + texts(d.getWindow().getDecorView()));
    }

    /** The system's permission prompt, answered: every permission the app last asked for is granted. */
    public void grantAskedPermissions() {
        if (permissionPrompt == null) {
            throw new AssertionError("the app asked for no permission");
        }
        String[] names = permissionPrompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
        shadowOf(permissionAsker).receiveResult(permissionPrompt, Activity.RESULT_OK, result);
        permissionPrompt = null;
        if (print) {
            System.out.println("[permission] granted " + String.join(", ", names));
        }
        settle();
    }

    /** What the current screen shows: its class and its visible texts. */
    public String show() {
        Activity a = current();
        String s = a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView());
        if (print) {
            System.out.println("[screen] " + s);
        }
        return s;
    }

    /** A list shows all its rows to a user who scrolls it: it is laid out at its full height. */
    private static void fullHeight(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getTop() + v.getMeasuredHeight());
        }
    }

    /** What the screen shows, its lists laid out at their full length. */
    public static String texts(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 20000);
        return texts(d);
    }

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString().trim();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        fullHeight(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
