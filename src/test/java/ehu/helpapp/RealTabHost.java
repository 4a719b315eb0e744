package ehu.helpapp;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself and starts no tab content; this empty
 * shadow in its place lets the framework's TabHost do its work, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(android.app.TabActivity.class)
    public static class Activity extends org.robolectric.shadows.ShadowActivity {
    }

    /**
     * The tabs' child activities: Robolectric cannot start an activity inside another, so the
     * host starts each one as it starts any activity, with the tab activity as its parent, and
     * hands its window to the tab.
     */
    @Implements(LocalActivityManager.class)
    public static class Children {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, android.app.Activity> started = new HashMap<>();
        private android.app.Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            android.app.Activity a = started.get(id);
            if (a == null) {
                ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).create();
                android.app.Activity parent = ReflectionHelpers.getField(real, "mParent");
                ReflectionHelpers.setField(c.get(), "mParent", parent);
                Shadows.shadowOf(c.get()).setParent(parent);
                a = c.start().postCreate(null).resume().get();
                started.put(id, a);
            }
            current = a;
            return a.getWindow();
        }

        @Implementation
        protected android.app.Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected android.app.Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
