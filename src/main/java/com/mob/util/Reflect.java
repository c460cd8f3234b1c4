/*
 * Calls methods and constructors by name through Java reflection and keeps small caches of
 * looked-up classes and methods. invoke and invokeStatic both go through invokeMethod. It takes
 * the class from the receiver, or loads it by name when there is none, then finds the method by
 * name and by the runtime classes of the arguments, searching up the superclass chain.
 */
package com.mob.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reflect {

	private static final int MAX_CACHE_COUNT = 10;
	private static LinkedHashMap<String, Class<?>> classCache;
	private static LinkedHashMap<String, Method> methodCache;

	public static interface Converter2<ArgType, RetType> {
		public RetType convert(ArgType arg);
	}

	static {
		// Each cache keeps insertion order and drops its oldest entry when an eleventh is added,
		// so it holds at most ten.
		classCache = new LinkedHashMap<String, Class<?>>() {

			protected boolean removeEldestEntry(Map.Entry<String, Class<?>> eldest) {
				return size() > MAX_CACHE_COUNT;
			};

		};
		methodCache = new LinkedHashMap<String, Method>() {

			protected boolean removeEldestEntry(Map.Entry<String, Method> eldest) {
				return size() > MAX_CACHE_COUNT;
			};

		};
	}

	public static Class<?> forName(String name) throws ClassNotFoundException {
		Class<?> clazz = classCache.get(name);
		if (clazz == null) {
			clazz = Class.forName(name);
			classCache.put(name, clazz);
		}
		return clazz;
	}

	public static <T> T invoke(Object obj, String methodName,
			Object... values) throws Throwable {
		return invokeMethod(null, obj, methodName, values);
	}

	@SuppressWarnings("unchecked")
	private static <T> T invokeMethod(String clsName, Object obj,
			String methodName, Object... values) throws Throwable {
		Class<?> clazz = null;
		if (obj == null) {
			clazz = forName(clsName);
		} else {
			clazz = obj.getClass();
		}

		// The key is made of the class name, method name and argument count, not the argument
		// types, e.g. "java.lang.Object#toString#0".
		String key = clazz.getName() + "#" + methodName + "#" + values.length;
		Method method = methodCache.get(key);
		// Parameter types come from the runtime classes of the values, so a method is found only
		// when its declared parameter types equal those classes exactly.
		Class<?>[] argTypes = toTypes(values);

		if (method != null) {
			method.setAccessible(true);
			if (method.getReturnType() == Void.TYPE) {
				method.invoke(obj, values);
				return null;
			} else {
				return (T) method.invoke(obj, values);
			}
		} else {
			while (clazz != null) {
				try {
					// getDeclaredMethod sees only the methods this class declares, including
					// private ones, so the loop moves to the superclass on each miss. Past Object
					// it stops and throws NoSuchMethodException.
					method = clazz.getDeclaredMethod(methodName, argTypes);
					methodCache.put(key, method);

					method.setAccessible(true);
					if (method.getReturnType() == Void.TYPE) {
						method.invoke(obj, values);
						return null;
					} else {
						return (T) method.invoke(obj, values);
					}
				} catch (NoSuchMethodException e) {
					clazz = clazz.getSuperclass();
				}
			}
		}
		throw new NoSuchMethodException((obj == null ? clsName : String.valueOf(obj.getClass())) + "." + methodName);
	}

	public static <T> T invokeStatic(String className, String methodName,
			Object... values) throws Throwable {
		return invokeMethod(className, null, methodName, values);
	}

	public static Object newInstance(String className, Class<?>[] argsType,
			Object[] argsValue) {
		try {
			Class<?> clazz = forName(className);
			// getConstructor finds public constructors only, and any failure makes the method
			// return null.
			Constructor<?> constructor = clazz.getConstructor(argsType);
			constructor.setAccessible(true);
			return constructor.newInstance(argsValue);
		} catch (Throwable t) {
			return null;
		}
	}

	private static Class<?>[] toTypes(Object[] objs) {
		Class<?>[] types = new Class<?>[objs.length];
		for (int i = 0; i < objs.length; i++) {
			// A null argument gives a null entry in the type array.
			types[i] = objs[i] == null ? null : objs[i].getClass();
		}
		return types;
	}
}
