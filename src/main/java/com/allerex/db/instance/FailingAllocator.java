/*
 * Last-resort allocator whose allocate always throws, naming the requested class.
 */
package com.allerex.db.instance;

final class FailingAllocator extends Allocator {
	
	@Override
	public final <T> T allocate(Class<T> c) {
		throw new UnsupportedOperationException("Cannot allocate " + c);
	}
	
}
