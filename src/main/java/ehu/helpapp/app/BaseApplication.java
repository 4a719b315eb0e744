package ehu.helpapp.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.carecluse.superutil.SPUtils;
import com.github.carecluse.superutil.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.main.eventbus.NoticeAction;
import ehu.helpapp.main.eventbus.info.MEventIndex;

/**
 * The app: sets up the libraries, holds the app's event bus (the default EventBus, with the
 * subscriber index), a process-wide cache, the pending push action and the last back press.
 */
public class BaseApplication extends Application {

    /**
     * Alias type of the user's push alias.
     */
    public static final String EHU_UID = "EHU_UID";

    private static BaseApplication instance;

    private static EventBus eventBus;

    private final Map<String, Object> cacheData = new HashMap<>();

    /**
     * "custom": the JSON of a push action not handled yet, "noticeEnd": whether it is done.
     */
    public SharedPreferences pushActionPreferences;

    /**
     * Time of the last back press that asked for a second one to exit.
     */
    public long backTime;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return eventBus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            eventBus = EventBus.builder().addIndex(new MEventIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Installed already in this process.
            eventBus = EventBus.getDefault();
        }
        try {
            AsyncHttp.setContext(this);
        } catch (IllegalStateException e) {
            // Set up already in this process by an earlier application object.
        }
        x.Ext.init(this);
        Fresco.initialize(this);
        Utils.init(this);
        AlertServer.register(this);
        pushActionPreferences = getSharedPreferences("push_action", MODE_PRIVATE);
    }

    public Object getCacheData(String key, Object defaultValue) {
        Object value = cacheData.get(key);
        return value == null ? defaultValue : value;
    }

    public void saveCacheData(String key, Object value) {
        cacheData.put(key, value);
    }

    /**
     * Posts the pending push action again if it has not been handled, or the push MPushActivity
     * kept (its "custom" setting) when the tabs were not up to take it.
     */
    public void checkPushAction() {
        String custom = pushActionPreferences.getString("custom", null);
        if (custom != null && !pushActionPreferences.getBoolean("noticeEnd", true)) {
            eventBus.post(new NoticeAction(custom));
        } else if (!TextUtils.isEmpty(SPUtils.getString("custom"))) {
            // a tapped push that MPushActivity kept before the tabs were up
            eventBus.post(new NoticeAction(SPUtils.getString("custom")));
        }
    }

    public void pushActionOver() {
        pushActionPreferences.edit().putBoolean("noticeEnd", true).remove("custom").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("custom").apply();
    }
}
