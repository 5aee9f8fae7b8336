/*
 * Creates instances of one type through its no-argument constructor. After the first failure it
 * switches for good to the shared Allocator.
 */
package com.allerex.db.instance;

/**
 * 创建实例对象的类
 */
public final class ObjectFactory<T> {

	private Class<T> type;
	private boolean useReflection;
	
	public ObjectFactory(Class<T> type) {
		this.type = type;
		this.useReflection = true;
	}
	
	public final T newInstance() throws Exception {
		if (useReflection) {
			try {
				return type.newInstance();
			} catch (Exception e) {
				useReflection = false;
			}
		}
		return Allocator.getInstance().allocate(type);
	}
	
}
