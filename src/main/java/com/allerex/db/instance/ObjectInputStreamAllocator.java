/*
 * Allocates by calling the reflected ObjectInputStream.newInstance with the requested class and
 * Object.class as arguments. Any failure surfaces from Method.invoke.
 */
package com.allerex.db.instance;

import java.lang.reflect.Method;

/**
 * Creates instances using {@code ObjectInputStream.newInstance(Class, Class)}.
 */
final class ObjectInputStreamAllocator extends Allocator {

	final Method newInstanceMethod;

	ObjectInputStreamAllocator(Method newInstanceMethod) {
		this.newInstanceMethod = newInstanceMethod;
	}

	@Override
	public final <T> T allocate(Class<T> c) throws Exception {
		return (T) newInstanceMethod.invoke(null, c, Object.class);
	}
	
}
