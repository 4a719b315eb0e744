/*
 * Turns URL query strings into maps and lists into form-style parameter strings. getListParams
 * writes plain values under the bare key and expands other objects field by field under indexed
 * keys, reading the fields through reflection up the class chain; append encodes each value.
 */
package ehu.helpapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL helpers: the query parameters of a URL, and a list written as form parameters.
 */
public class HttpAinUtil {

    public static Map<String, String> getParameters(String url) {
        Map<String, String> parameters = new HashMap<>();
        // A null or empty URL gives an empty map, never null.
        if (TextUtils.isEmpty(url)) return parameters;
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name, only its first value is kept.
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /**
     * "&key=v1&key=v2" for a list of values, "&key[0].field=v&..." for a list of beans; each
     * value is URL-encoded, null fields are left out.
     */
    public static String getListParams(List list, String key) {
        StringBuilder builder = new StringBuilder();
        // A null list gives the empty string.
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            // Null items are skipped but keep their index, so each later bean still uses its own
            // position; e.g. [a, null, b] gives key[0] and key[2].
            if (item == null) continue;
            // Strings and boxed primitives are written as the value itself; every other object is
            // expanded into its fields.
            if (item instanceof String || ClassUtil.isWrapClass(item.getClass())) {
                append(builder, key, item);
                continue;
            }
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields are not per-item values and are left out.
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    try {
                        field.setAccessible(true);
                        Object value = field.get(item);
                        // e.g. key list, field name holding Tom, index 1 gives &list[1].name=Tom.
                        if (value != null) append(builder, key + "[" + i + "]." + field.getName(), value);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return builder.toString();
    }

    private static void append(StringBuilder builder, String key, Object value) {
        try {
            // Only the value is encoded; the key goes in as given, brackets and dots included.
            builder.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (Exception ignored) {
        }
    }
}
