/*
 * Binds one Java field to a column name and resolves the field's converter from TypeConverters
 * once, by its declared type. alias takes the DefaultColumn annotation's defaultValue, or stays
 * null when the field has no such annotation.
 */
package com.allerex.db.mapping;

import com.allerex.db.annotation.DefaultColumn;
import com.allerex.db.converter.Converter;
import com.allerex.db.converter.TypeConverters;

import java.lang.reflect.Field;

/**
 * 表示表与java对象的字段对应关系
 * 
 */
public final class FieldMapping {

	private String name;
	private Field field;
	private Converter converter;
	private String alias;

	public FieldMapping(Field field, String name) {
		this.name = name;
		this.field = field;
		this.converter = TypeConverters.forType(field.getType());
		
		DefaultColumn defaultColumn = field.getAnnotation(DefaultColumn.class);
		if (defaultColumn != null) {
			this.alias = defaultColumn.defaultValue();
		}else {
			this.alias = null;
		}
	}

	public final String getName() {
		return name;
	}
	
	public final Field getField() {
		return field;
	}
	
	public final String getAlias() {
		return alias;
	}
	
	public final Converter getConverter() {
		return converter;
	}
}
