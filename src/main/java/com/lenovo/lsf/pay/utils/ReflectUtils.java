package com.lenovo.lsf.pay.utils;

import java.lang.reflect.Method;

/**
 * Reflect function toolbox.
 */
public class ReflectUtils {

	/**
	 * ReflectUtils.
	 */
    private ReflectUtils(){

    }
	/**
	 * Invoke the class by the reflection.
	 * @param name name.
	 * @param methodName methodName.
	 * @param params params.
	 * @param arg arg.
	 * @return result
	 */
	public static Object invokeClass(String name, String methodName, Class<?>[] params, Object... arg){
		try {
			Class<?> clazz = Class.forName(name);

			// hasMethod looks at methods declared on this class and the public methods it
			// inherits, matched by name. A missing class, missing method or failed call all give null, the same as a
			// method that returns null.
			if(hasMethod(clazz, methodName)) {
				Method method = clazz.getMethod(methodName, params);
				// The Class object is passed as the receiver, so only static methods can succeed.
				// Method.invoke ignores the receiver for static methods.
				return method.invoke(clazz, arg);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Invoke the obj by the reflection.
	 * @param obj obj.
	 * @param methodName name.
	 * @param params params.
	 * @param arg arg.
	 * @return result
	 */
	public static Object invoke(Object obj, String methodName, Class<?>[] params, Object... arg){
		try{
			// obj must not be null. A null obj throws inside the try and gives null.
			if(hasMethod(obj.getClass(), methodName)) {
				Method method = obj.getClass().getMethod(methodName, params);
				return method.invoke(obj, arg);
			}
		}catch (Exception e) {

		}
		return null;
	}

	/**
	 * Whether this Method existed.
	 * @param clazz clazz.
	 * @param methodName name.
	 * @return findMethod
	 */
	public static boolean hasMethod(Class<?> clazz, String methodName){
		try {
			Method[] methods = clazz.getDeclaredMethods();
			for(Method method : methods) {
				// Matches by name alone, so any overload counts, whatever its parameter types.
				if(methodName.equals(method.getName())) {
					return true;
				}
			}
			// Public methods the class inherits count as well.
			for(Method method : clazz.getMethods()) {
				if(methodName.equals(method.getName())) {
					return true;
				}
			}
			return false;
		} catch(Exception e) {

		}
		return false;
	}
}
