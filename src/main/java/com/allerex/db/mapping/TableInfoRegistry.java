package com.allerex.db.mapping;

import com.allerex.db.annotation.DefaultColumn;
import com.allerex.db.annotation.Id;
import com.allerex.db.annotation.Table;
import com.allerex.db.annotation.Ignore;
import com.allerex.db.converter.TypeConverters;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存解析实体类生成的表实体信息对象
 * 
 */
public final class TableInfoRegistry {

	/**
	 * The cache is guarded by the synchronized getTableInfo, so each class is parsed at most once.
	 */
	private static Map<Class<?>, TableInfo> cache = new HashMap<Class<?>, TableInfo>();

	/**
	 * Builds and caches the TableInfo for a class on first use; later calls return the same
	 * instance.
	 */
	public static synchronized TableInfo getTableInfo(Class<?> clazz) {
		TableInfo table = cache.get(clazz);
		if (table == null) {
			
			String tableName = getTableName(clazz);

			FieldMapping idColumn = null;
			Map<String, FieldMapping> columns = new HashMap<String, FieldMapping>();
			// This stays true unless the chosen id field's Id annotation says otherwise.
			boolean autoIncrement = true;

			Class<?> currClazz = clazz;
			// Walks from the class up to, but not including, Object, so inherited fields are
			// mapped as well.
			while (!Object.class.equals(currClazz)) {
				for (Field field : currClazz.getDeclaredFields()) {
					int mod = field.getModifiers();
					// Static, transient and Ignore-annotated fields never become columns, and
					// neither do fields with no converter.
					boolean isIgnore = Modifier.isStatic(mod)
							|| Modifier.isTransient(mod)
							|| field.getAnnotation(Ignore.class) != null;
					if (!isIgnore
							&& TypeConverters.hasConverter(field.getType())) {
						
						String columnName = null;
						DefaultColumn defaultColumn = field.getAnnotation(DefaultColumn.class);
						if (defaultColumn != null) {
							columnName = defaultColumn.defaultValue();
						} else {
							columnName = field.getName();
						}

						// Subclass fields are visited first, so on a duplicate column name the
						// subclass field wins and the superclass field is skipped.
						if (!columns.containsKey(columnName)) {
							FieldMapping c = new FieldMapping(field,columnName);
							// The first Id field found, searching the subclass before its
							// superclasses, becomes the id column.
							if (idColumn == null && field.getAnnotation(Id.class) != null) {
								autoIncrement = c.getField().getAnnotation(Id.class).autoIncrement();
								idColumn = c;
							}
							field.setAccessible(true);
							columns.put(columnName, c);
						}
					}
				}
				currClazz = currClazz.getSuperclass();
			}

			// A class with no Id field cannot be mapped, so it fails here and nothing is
			// cached.
			if (idColumn == null) {
				throw new RuntimeException(clazz.getName() + "类中必须要有Id，用@id在类中的字段上注释，表示该字段为id字段");
			}

			table = new TableInfo(clazz, tableName, columns, idColumn,autoIncrement);

			cache.put(clazz, table);
		}
		return table;
	}

	/**
	 * 获取表名，如果未在实体类上面标注@Table，则取包名类名作为表名
	 * 
	 * @param clazz类类型
	 * @return 表名
	 */
	public static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// Without a Table annotation, dots in the canonical name become underscores, for example
		// a.b.User gives a_b_User.
		return table != null ? table.name() : clazz.getCanonicalName().replace('.', '_');
	}
}
