/*
 * Wraps a base Query and appends at most one where clause to its SQL. The base query's arguments
 * come first, then the clause's, so the bind order follows the SQL text.
 */
package com.allerex.db.query;

import java.util.ArrayList;
import java.util.List;

public final class WhereQuery extends Query implements Filterable {

	protected Query base;
	protected WhereClause whereClause;
	
	public WhereQuery(Query base){
		super(base.getTable());
		this.base = base;
	}

	public final WhereQuery where(String column, String op, Object param) {
		// Each call replaces the earlier clause, so only the last condition set takes effect.
		whereClause = WhereClause.where(column, op, param);
		return this;
	}
	
	@Override
	public final String toSql() {
		StringBuilder builder = new StringBuilder(base.toSql());

		// 加查询条件
		if(whereClause != null) {
			builder.append(" where ").append(whereClause.toSql());
		}

		return builder.toString();
	}

	@Override
	public final List<Object> getArgs() {
		List<Object> params = new ArrayList<Object>();
		params.addAll(base.getArgs());
		if(whereClause != null) {
			params.addAll(whereClause.getArgs());
		}
		return params;
	}
}
