/*
 * Serializes and parses JSON through one shared Gson and reads the app's version name. A type
 * adapter factory records in a thread-local which class Gson is building an adapter for. The
 * exclusion strategy then uses that class to skip fields marked @Ignore and superclass fields
 * whose name a closer subclass redeclares as an instance field.
 */
package ehu.helpapp.utils;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;

import ehu.helpapp.utils.gsonutil.Ignore;

/**
 * JSON through one Gson that skips @Ignore fields and fields hidden by a subclass's field of the
 * same name (the class being read keeps its own), and the app's version name.
 */
public class ApplicationUtil {

    /** The class whose adapter is being made. */
    private static final ThreadLocal<Class<?>> READING = new ThreadLocal<>();

    /**
     * Built once; Gson caches each adapter, so the factory and exclusion checks run when a type is
     * first seen, not on every call.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The previous value is restored in finally because building one class's adapter asks
            // for the adapters of its field types, which re-enter this factory; without it the
            // outer class's field checks would see the inner type.
            Class<?> before = READING.get();
            READING.set(type.getRawType());
            try {
                // getDelegateAdapter skips this factory, so the reflective adapter, which consults
                // the exclusion strategy, is built while READING holds this type.
                return gson.getDelegateAdapter(this, type);
            } finally {
                READING.set(before);
            }
        }
    }).setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Ignore.class) != null || hidden(f);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private static boolean hidden(FieldAttributes f) {
        // Walks from the class being built up to, but not including, the field's declaring class;
        // e.g. with B extends A and both declaring name, building B skips A's name and keeps B's.
        for (Class<?> c = READING.get(); c != null && c != f.getDeclaringClass(); c = c.getSuperclass()) {
            try {
                if (!Modifier.isStatic(c.getDeclaredField(f.getName()).getModifiers())) {
                    return true;
                }
            } catch (NoSuchFieldException e) {
                // not declared in this class
            }
        }
        // Also false when READING is unset, so nothing counts as hidden outside adapter creation.
        return false;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A failed lookup yields the empty string instead of an exception.
            return "";
        }
    }
}
