/*
 * Allocates by reflectively calling allocateInstance on the Unsafe singleton found by Allocator,
 * so no constructor of the target class runs.
 */
package com.allerex.db.instance;

import java.lang.reflect.Method;

/**
 * Allocates instances using sun.misc.Unsafe.
 */
final class UnsafeAllocator extends Allocator {

	final Method allocateMethod;
	final Object unsafe;

	UnsafeAllocator(Method allocateMethod, Object unsafe) {
		this.allocateMethod = allocateMethod;
		this.unsafe = unsafe;
	}

	@Override
	public final <T> T allocate(Class<T> c) throws Exception {
		return (T) allocateMethod.invoke(unsafe, c);
	}
	
}
