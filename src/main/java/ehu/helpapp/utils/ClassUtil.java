/*
 * Reads and writes fields by name through reflection, searching the object's class and then each
 * superclass, and logs failures instead of throwing. changeScrollViewParameter combines a read and
 * a write to shift a numeric field, and isWrapClass tells boxed primitive classes from other
 * classes.
 */
package ehu.helpapp.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes private fields by name, looking through the superclasses too.
 */
public class ClassUtil {

    private static Field getField(Object obj, String fieldName) throws NoSuchFieldException {
        // The first class that declares the name wins, so a subclass field hides a same-named
        // superclass field.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the name; both callers catch it and
        // log.
        throw new NoSuchFieldException(fieldName);
    }

    public static Object getPrivateParameter(Object obj, String fieldName) {
        try {
            return getField(obj, fieldName).get(obj);
        } catch (Exception e) {
            MLog.e("ClassUtil", e.toString());
            // null also comes back when the field exists and holds null, so callers cannot tell
            // the two cases apart.
            return null;
        }
    }

    public static void setPrivateParameter(Object obj, String fieldName, Object value) {
        try {
            getField(obj, fieldName).set(obj, value);
        } catch (Exception e) {
            MLog.e("ClassUtil", e.toString());
        }
    }

    /**
     * Adds offset to an int or float field.
     */
    public static void changeScrollViewParameter(Object obj, String fieldName, int offset) {
        Object value = getPrivateParameter(obj, fieldName);
        // Other types, and null from a failed read, leave the field unchanged; e.g. 12.5f with
        // offset 3 becomes 15.5f.
        if (value instanceof Float) {
            setPrivateParameter(obj, fieldName, (Float) value + offset);
        } else if (value instanceof Integer) {
            setPrivateParameter(obj, fieldName, (Integer) value + offset);
        }
    }

    public static boolean isWrapClass(Class<?> clazz) {
        try {
            // Wrapper classes such as Integer expose a public static TYPE that holds the primitive
            // class; classes without one throw here and give false.
            return ((Class<?>) clazz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }
}
