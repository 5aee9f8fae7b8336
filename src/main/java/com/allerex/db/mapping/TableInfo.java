/*
 * Describes one mapped class: its table name, its columns keyed by column name, the id column and
 * whether ids auto-increment.
 */
package com.allerex.db.mapping;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 表实体信息对象
 * 
 */
public final class TableInfo {

    private Class<?> clazz;
    private String tableName;
    private Map<String, FieldMapping> columns;
    private FieldMapping idColumn;
    private boolean autoIncrement;

    /**
     * The constructor is package-private, so only code in the mapping package builds these.
     */
    TableInfo(Class<?> clazz, String tableName, Map<String, FieldMapping> columns, FieldMapping idColumn, boolean autoIncrement) {
        this.clazz = clazz;
        this.tableName = tableName;
        // The map is wrapped read-only, so callers of getColumns cannot add or remove columns.
        this.columns = Collections.unmodifiableMap(columns);
        this.autoIncrement = autoIncrement;
        this.idColumn = idColumn;
    }

    public final Class<?> getClazz() {
        return clazz;
    }

    public final String getTableName() {
        return tableName;
    }

    public final FieldMapping getIdColumn() {
        return idColumn;
    }

    public final Map<String, FieldMapping> getColumns() {
        return columns;
    }

    public final Map<String, FieldMapping> getColumnsWithoutId() {
        // Copying first keeps the read-only map intact. For example, columns {id, name, age} give
        // back a modifiable {name, age}.
        Map<String, FieldMapping> temp = new HashMap<String, FieldMapping>(columns);
        // idColumn must be non-null here, or this throws NullPointerException.
        temp.remove(idColumn.getName());
        return temp;
    }

    public final boolean isAutoIncrement() {
        return autoIncrement;
    }
}
