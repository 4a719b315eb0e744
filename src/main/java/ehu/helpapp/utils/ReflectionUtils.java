package ehu.helpapp.utils;

/**
 * Reads a (private) field of an object or of its superclasses.
 */
public class ReflectionUtils {

    public static Object getFieldValue(Object obj, String fieldName) {
        return ClassUtil.getPrivateParameter(obj, fieldName);
    }
}
