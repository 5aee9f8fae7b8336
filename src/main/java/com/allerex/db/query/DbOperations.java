/*
 * Builds SQL for entity classes from their TableInfo mappings, with every value kept in an
 * argument list behind a "?" placeholder. Selects return a SelectQuery; where, delete and update
 * return a WhereQuery so callers can add a condition; insert and replace return a finished Query.
 * Entity values are read from fields by reflection. A reflection failure becomes QueryException in
 * insert and in the entity update, but is thrown as IllegalAccessException from whereByFields,
 * buildInsert and replace.
 */
package com.allerex.db.query;

import com.allerex.db.exception.QueryException;
import com.allerex.db.mapping.FieldMapping;
import com.allerex.db.mapping.TableInfo;
import com.allerex.db.mapping.TableInfoRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 构建各种数据库操作的工厂类，所有的值都作为参数绑定
 */
public final class DbOperations {

	private DbOperations() {
	}

	public static SelectQuery select(Class<?> table) {
		return new SelectQuery(table);
	}

	public static SelectQuery selectColumns(Class<?> table, String[] columns) {
		return select(table).select(columns);
	}

	/**
	 * Select with "c1 = ? and c2 = ?", one value for each column in order.
	 */
	public static WhereQuery where(Class<?> table, String[] columns, Object[] values) {
		WhereQuery query = new WhereQuery(select(table));
		// Columns and values pair by index, so values needs at least as many entries as columns.
		query.whereClause = equalsAll(columns, values);
		return query;
	}

	/**
	 * Like where, with the values read from the named columns of the entity.
	 */
	public static WhereQuery whereByFields(Object entity, String... columns)
			throws IllegalAccessException {
		Map<String, FieldMapping> mappings = TableInfoRegistry.getTableInfo(entity.getClass()).getColumns();
		Object[] values = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			// Each name must be a mapped column name, because it is looked up in the column map,
			// not by field name.
			values[i] = mappings.get(columns[i]).getField().get(entity);
		}
		return where(entity.getClass(), columns, values);
	}

	/**
	 * Insert; an auto-increment id is left out, so the database assigns it.
	 */
	public static Query insert(Object entity) {
		try {
			return buildInsert(entity);
		} catch (IllegalAccessException e) {
			// Wraps the checked reflection error so insert needs no throws clause; only the
			// message is kept.
			throw new QueryException(e.getMessage());
		}
	}

	public static Query buildInsert(Object entity) throws IllegalAccessException {
		TableInfo table = TableInfoRegistry.getTableInfo(entity.getClass());
		// The chosen map fixes both the column list and the argument order, which write keeps in
		// step.
		return write("insert", table, entity,
				table.isAutoIncrement() ? table.getColumnsWithoutId() : table.getColumns());
	}

	/**
	 * Replace, id included, so the row with the same id is overwritten.
	 */
	public static Query replace(Object entity) throws IllegalAccessException {
		TableInfo table = TableInfoRegistry.getTableInfo(entity.getClass());
		// Unlike buildInsert, the id column is sent even for auto-increment tables, so the
		// entity's id decides which row is replaced.
		return write("replace", table, entity, table.getColumns());
	}

	public static WhereQuery delete(Class<?> table) {
		TableInfo info = TableInfoRegistry.getTableInfo(table);
		// With no condition added later, this statement deletes every row of the table.
		return new WhereQuery(Query.rawQuery(info, "delete from " + info.getTableName()));
	}

	/**
	 * "update t set column = ?" with the entity's current value of that column.
	 */
	public static WhereQuery update(Object entity, String column) {
		TableInfo info = TableInfoRegistry.getTableInfo(entity.getClass());
		List<Object> args = new ArrayList<Object>(1);
		try {
			// The value is read at build time and becomes the argument for the one set
			// placeholder.
			args.add(info.getColumns().get(column).getField().get(entity));
		} catch (IllegalAccessException e) {
			throw new QueryException(e.getMessage());
		}
		return new WhereQuery(Query.rawQuery(info,
				"update " + info.getTableName() + " set " + column + " = ?", args));
	}

	/**
	 * "update t set c1 = ?, c2 = ?" with one value for each column in order.
	 */
	public static WhereQuery update(Class<?> table, String[] columns, Object[] values) {
		TableInfo info = TableInfoRegistry.getTableInfo(table);
		StringBuilder sql = new StringBuilder("update ").append(info.getTableName()).append(" set ");
		for (int i = 0; i < columns.length; i++) {
			// Example: columns {a, b} give "update t set a = ?, b = ?", with values bound in the
			// same order.
			sql.append(i > 0 ? ", " : "").append(columns[i]).append(" = ?");
		}
		return new WhereQuery(Query.rawQuery(info, sql.toString(), values));
	}

	public static String createTableSql(TableInfo table) {
		StringBuilder sb = new StringBuilder("create table if not exists ");
		sb.append(table.getTableName()).append(" (");
		FieldMapping id = table.getIdColumn();
		String idType = id.getConverter().sqlType().name();
		// SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY, so a BIGINT id is written as
		// INTEGER here. Any other id type, or a table without auto-increment, gets a plain primary
		// key of its own type.
		if (table.isAutoIncrement() && ("INTEGER".equals(idType) || "BIGINT".equals(idType))) {
			sb.append(id.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		} else {
			sb.append(id.getName()).append(' ').append(idType).append(" PRIMARY KEY");
		}
		for (FieldMapping column : table.getColumnsWithoutId().values()) {
			// Column types are SqlType constant names, so a TEXT converter gives "name TEXT".
			sb.append(", ").append(column.getName()).append(' ').append(column.getConverter().sqlType().name());
		}
		return sb.append(')').toString();
	}

	/**
	 * The count of tables with that name; the caller binds the name to the one parameter.
	 */
	public static String tableExistsSql(String tableName) {
		return "select count(*) from sqlite_master where type = 'table' and name = ?";
	}

	private static WhereClause equalsAll(String[] columns, Object[] values) {
		WhereClause clause = new WhereClause();
		for (int i = 0; i < columns.length; i++) {
			// Each pair adds "column = ?" and its value, and WhereClause joins the pairs with "
			// and ".
			clause.and(columns[i], "=", values[i]);
		}
		return clause;
	}

	private static Query write(String verb, TableInfo table, Object entity,
			Map<String, FieldMapping> columns) throws IllegalAccessException {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>(columns.size());
		for (FieldMapping column : columns.values()) {
			// A non-empty argument list means a column is already written, so commas go before
			// every name but the first.
			if (args.size() > 0) {
				names.append(',');
				marks.append(',');
			}
			names.append(column.getName());
			marks.append('?');
			args.add(column.getField().get(entity));
		}
		// Example: columns id and name give "insert into t (id,name) values (?,?)", with args in
		// the map's iteration order.
		return Query.rawQuery(table, verb + " into " + table.getTableName() + " (" + names
				+ ") values (" + marks + ")", args);
	}
}
