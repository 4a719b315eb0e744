package ehu.helpapp.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a new object of the target class from the same-named fields of another object, which may
 * be of a different class. Fields marked @Invalid in the target are left alone.
 */
public class CopyObjectUtil {

    public static <T> T copy(Class<T> target, Object source) {
        try {
            T result = target.newInstance();
            if (source == null) return result;
            Map<String, Field> sourceFields = new HashMap<>();
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!sourceFields.containsKey(field.getName())) sourceFields.put(field.getName(), field);
                }
            }
            for (Class<?> c = target; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Field from = sourceFields.get(field.getName());
                    if (from == null || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                            || field.isAnnotationPresent(Invalid.class)) continue;
                    try {
                        from.setAccessible(true);
                        field.setAccessible(true);
                        field.set(result, from.get(source));
                    } catch (Exception ignored) {
                        // Fields of different types are skipped.
                    }
                }
            }
            return result;
        } catch (Exception e) {
            MLog.e("CopyObjectUtil", e.toString());
            return null;
        }
    }
}
