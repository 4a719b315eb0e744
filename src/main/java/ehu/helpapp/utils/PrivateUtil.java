/*
 * Finds a method by name and parameter types in a class or its superclasses, then calls it on an
 * object even if it is private, wrapping any failure in a RuntimeException.
 */
package ehu.helpapp.utils;

import java.lang.reflect.Method;

/**
 * @Description: 通过反射调用私有方法
 */
public class PrivateUtil {

	public static Method getMethod(Class clazz, String methodName, Class[] parameterTypes) throws Exception {
		try {
			//查找本类声明的方法（含私有方法）
			return clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException ex) {
			try {
				//查找公共方法 包括 Object 类声明 toString()方法
				return clazz.getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				// When neither lookup matches, the search moves up to the superclass and returns
				// null at the top, so invoke then fails with a wrapped NullPointerException.
				return (clazz.getSuperclass() == null) ? null:getMethod(clazz.getSuperclass(), methodName, parameterTypes);
			}
		}
	}

	public static Object invoke(Object obj, String methodName, Class[] parameterTypes, Object[] parameters) {
		try {
			Method method = getMethod(obj.getClass(), methodName, parameterTypes);
			method.setAccessible(true);
			return method.invoke(obj, parameters);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public static Object invoke(Object obj, String methodName, Class[] parameterTypes) {
		return invoke(obj, methodName, parameterTypes, new Object[0]);
	}
	public static Object invoke(Object obj, String methodName) {
		return invoke(obj, methodName, new Class[0], new Object[0]);
	}
}
