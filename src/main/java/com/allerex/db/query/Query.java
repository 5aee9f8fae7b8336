/*
 * Base for statements tied to one mapped table: it holds that table's TableInfo and offers factory
 * methods that wrap hand-written SQL in a RawQuery. Subclasses supply toSql and getArgs from
 * SqlStatement, and toString joins both into one line for logging.
 */
package com.allerex.db.query;

import com.allerex.db.mapping.TableInfo;
import com.allerex.db.mapping.TableInfoRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据查询操作抽象父类
 */
public abstract class Query implements SqlStatement {
	/**
	 * Never changes, so isValid always returns true.
	 */
	private boolean valid = true;
	protected TableInfo table;

	protected Query(TableInfo table) {
		this.table = table;
	}

	protected Query(Class<?> clz) {
		this.table = TableInfoRegistry.getTableInfo(clz);
	}

	/**
	 * Shared empty list passed by the two-argument rawQuery; RawQuery replaces an empty list with
	 * its own, so this one is not handed out.
	 */
	private static final List<Object> emptyArgs = new ArrayList<Object>(0);

    /**
     * 原始查询即用户自己写参数变量形式的查询
     */
	protected static Query rawQuery(TableInfo table, String sql) {
		return rawQuery(table, sql, emptyArgs);
	}

	protected static Query rawQuery(TableInfo table, String sql,
			List<Object> args) {
		return new RawQuery(table, sql, args);
	}

	protected static Query rawQuery(TableInfo table, String sql,
			Object[] args) {
		// Arrays.asList throws on a null array, whereas the List overload accepts null and turns
		// it into an empty list.
		return new RawQuery(table, sql, Arrays.asList(args));
	}

	public final boolean isValid() {
		return valid;
	}

	public final TableInfo getTable() {
		return table;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sql语句:").append(toSql());
		sb.append("绑定的值:");

		// Each argument is followed by ##, so arguments 5 and a give "5##a##".
		for (Object o : getArgs()) {
			sb.append(o).append("##");
		}
		return sb.toString();
	}
}
