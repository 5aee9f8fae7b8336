/*
 * Allocates by calling the reflected static ObjectStreamClass.newInstance with the requested class
 * and the constructor id Allocator looked up for Object. Both the method and the id are fixed when
 * this allocator is constructed.
 */
package com.allerex.db.instance;

import java.lang.reflect.Method;

/**
 * Creates instances using {@code ObjectStreamClass.newInstance}.
 */
final class ObjectStreamClassAllocator extends Allocator {

	final Method newInstanceMethod;
	final int constructorId;

	@SuppressWarnings("unchecked")
	ObjectStreamClassAllocator(Method newInstanceMethod, int constructorId) {
		this.newInstanceMethod = newInstanceMethod;
		this.constructorId = constructorId;
	}

	@Override
	public final <T> T allocate(Class<T> c) throws Exception {
		return (T) newInstanceMethod.invoke(null, c, constructorId);
	}
	
}
