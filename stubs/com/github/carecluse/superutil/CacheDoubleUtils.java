// Stand-in for superutil (com.github.carecluse.superutil): a memory cache backed by files in the app's cache
// folder ("cacheUtils"), for Parcelable values.
package com.github.carecluse.superutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class CacheDoubleUtils {
    private static CacheDoubleUtils sInstance;
    /**
     * The library's memory layer is an LRU cache with a bounded entry count. This map has no bound
     * and keeps every value put or read for the life of the process.
     */
    private final Map<String, Object> memory = new HashMap<>();

    private CacheDoubleUtils() {
    }

    public static synchronized CacheDoubleUtils getInstance() {
        if (sInstance == null) sInstance = new CacheDoubleUtils();
        return sInstance;
    }

    private static File file(String key) {
        File dir = new File(Utils.getApp().getCacheDir(), "cacheUtils");
        dir.mkdirs();
        return new File(dir, "cdu_" + Integer.toHexString(key.hashCode()));
    }

    public void put(String key, Parcelable value) {
        memory.put(key, value);
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            try (FileOutputStream out = new FileOutputStream(file(key))) {
                out.write(parcel.marshall());
            }
        } catch (IOException ignored) {
            // the memory copy still serves this process
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        Object cached = memory.get(key);
        if (cached != null) return (T) cached;
        File f = file(key);
        if (!f.isFile()) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = read(f);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            T value = creator.createFromParcel(parcel);
            memory.put(key, value);
            return value;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private static byte[] read(File f) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(f)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
