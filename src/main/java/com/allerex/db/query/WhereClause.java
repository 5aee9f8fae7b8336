package com.allerex.db.query;

import java.util.ArrayList;
import java.util.List;

/**
 * The condition of a where clause, without the "where" keyword, and its arguments in placeholder
 * order. Every value goes in as a parameter.
 */
public final class WhereClause implements QueryPart, SqlStatement {
	private StringBuilder sql = new StringBuilder();
	private List<Object> args = new ArrayList<Object>();

	public static WhereClause where(String column, String operator, Object value) {
		return new WhereClause().and(column, operator, value);
	}

	/**
	 * Appends a whole condition as given, its "?" placeholders filled by the values in order.
	 */
	public final WhereClause whereIn(String condition, Object... values) {
		// The condition is appended without parentheses, so any "or" inside it must be wrapped by
		// the caller.
		appendJoin().append(condition);
		// A null varargs array adds no arguments.
		if (values != null) {
			for (Object value : values) {
				args.add(value);
			}
		}
		return this;
	}

	/**
	 * Appends "column operator ?"; the "in" operator with an array value expands to one
	 * placeholder for each element.
	 */
	public final WhereClause and(String column, String operator, Object value) {
		appendJoin().append(column).append(' ').append(operator).append(' ');
		// For example, and("id", "in", new Object[]{1, 2, 3}) gives "id in (?,?,?)"; an empty
		// array gives "id in ()".
		if ("in".equalsIgnoreCase(operator.trim()) && value instanceof Object[]) {
			Object[] values = (Object[]) value;
			sql.append('(');
			for (int i = 0; i < values.length; i++) {
				sql.append(i == 0 ? "?" : ",?");
				args.add(values[i]);
			}
			sql.append(')');
		} else {
			sql.append('?');
			args.add(value);
		}
		return this;
	}

	private StringBuilder appendJoin() {
		if (sql.length() > 0) {
			// Every condition after the first is joined with " and ".
			sql.append(" and ");
		}
		return sql;
	}

	@Override
	public final String toSql() {
		return sql.toString();
	}

	@Override
	public final List<Object> getArgs() {
		return args;
	}
}
