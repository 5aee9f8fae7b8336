/*
 * Picks, once when the class loads, a way to create objects without calling the target class's own
 * constructors. It tries Unsafe.allocateInstance, then ObjectInputStream's static newInstance,
 * then ObjectStreamClass's newInstance with Object's constructor id, and otherwise uses
 * FailingAllocator. Callers share the chosen strategy through getInstance.
 */
package com.allerex.db.instance;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dynamically allocate instances.
 */
public abstract class Allocator {

	private static Allocator instance = createAllocator();

	public static Allocator getInstance() {
		return instance;
	}

	/**
	 * The order of the attempts matters. Any Exception in one attempt, such as a missing class or
	 * method or denied access, is ignored and falls through to the next attempt.
	 */
	private static Allocator createAllocator() {
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field f = unsafeClass.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object unsafe = f.get(null);
			Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
			return new UnsafeAllocator(allocateInstance, unsafe);
		} catch (Exception ignored) {
		}

		try {
			Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
			newInstance.setAccessible(true);
			return new ObjectInputStreamAllocator(newInstance);
		} catch (Exception ignored) {
		}

		try {
			Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
			getConstructorId.setAccessible(true);
			// This id belongs to Object's constructor and is reused for every later allocation.
			int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
			Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
			newInstance.setAccessible(true);
			return new ObjectStreamClassAllocator(newInstance, constructorId);
		} catch (Exception ignored) {
		}

		return new FailingAllocator();
	}

	public abstract <T> T allocate(Class<T> c) throws Exception;
	
}
