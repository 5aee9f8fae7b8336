/*
 * Caches names per bean class in two maps, one for primary names and one for secondary names, and
 * caches names per class and column list in a third map. Every map is a ConcurrentHashMap, so
 * several threads may read and write at once; a lookup with no entry returns null.
 */
package com.allerex.db.query;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 针对sql查询的缓存，可以缓存table，查询sql语句一些特征信息。
 */
public final class QueryCache {
	private Map<Class<?>,String> primaryNames=new ConcurrentHashMap<Class<?>,String>();
	private Map<Class<?>,String> secondaryNames=new ConcurrentHashMap<Class<?>,String>();
	private Map<String,String> hashedNames=new ConcurrentHashMap<String, String>();

	QueryCache() {
	}
	private static String computeKey(Class<?> table, String[] columns) {
		// The class name and the columns themselves, so distinct pairs never share a cached name.
		return table.getName() + Arrays.toString(columns);
	}

	public final String getName(Class<?> table, boolean isPrimary) {
		if(isPrimary)
			return primaryNames.get(table);
		else
			return secondaryNames.get(table);
	}

	/**
	 * The key is the class name followed by Arrays.toString of the columns, for example Foo[a, b],
	 * so the same columns in another order form a different key.
	 */
	public final String getHashed(Class<?> table, String[] columns) {
		String key = computeKey(table, columns);
		return hashedNames.get(key);
	}

	/**
	 * ConcurrentHashMap rejects null, so a null name or class here throws NullPointerException;
	 * putHashed behaves the same for a null name.
	 */
	public final void putName(Class<?> table, String name, boolean isPrimary) {
		if(isPrimary)
			primaryNames.put(table, name);
		else
			secondaryNames.put(table, name);
	}

	public final void putHashed(Class<?> table, String[] columns,
			String name) {
		String key = computeKey(table, columns);
		hashedNames.put(key,name);
	}
}
