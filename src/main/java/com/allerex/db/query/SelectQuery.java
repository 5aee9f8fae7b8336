/*
 * Builds a select over one mapped bean class by chaining select, where, whereIn, and, orderBy and
 * limit, then renders it with toSql and getArgs. Projection supplies the select-and-from text,
 * WhereClause supplies the filter and its values, and SortClause supplies the ORDER BY and LIMIT
 * tail, joined in that order.
 */
package com.allerex.db.query;

import com.allerex.db.exception.QueryException;

import java.util.ArrayList;
import java.util.List;

public final class SelectQuery extends Query implements QueryPart, Filterable {
	private SortClause sort = new SortClause();
	private Projection projection;
	private WhereClause whereClause;

    /**
     * 查询 Java bean 对应的表
     * @param table Java Bean 跟数据库对应的表
     */
	public SelectQuery(Class<?> table) {
		super(table);
        // Uses the TableInfo that the superclass constructor has just resolved, so this line must
        // come after super.
        projection=new Projection(this.table);
	}

	/**
	 * 限制最大数量的查询结果
     */
	public final SelectQuery limit(int count) {
		sort.limit(count);
		return this;
	}

	/**
	 * 结果中的字段的降序排列,比如根据时间降序排列,只需要 orderBy("time")
     */
	public final SelectQuery orderBy(String column) {
		sort.orderBy(column);
		return this;
	}

	public final SelectQuery where(String column, String operator, Object value) {
		// Replaces any earlier filter, including one set by whereIn; use and to add further
		// conditions.
		whereClause = WhereClause.where(column, operator, value);
		return this;
	}

	/**
	 * 类似于sql里面的 in 的查询
	 * @param column 字段
	 * @param values 字段对应的值
     */
	public final SelectQuery whereIn(String column, Object... values) {
		// Also replaces any earlier filter instead of combining with it.
		whereClause = new WhereClause();
		whereClause.whereIn(column, values);
		return this;
	}

	public final SelectQuery select(String... columns) {
        projection.addColumns(columns);
		return this;
	}

	@Override
	public final String toSql() {
		StringBuilder sb = new StringBuilder();
		sb.append(projection.toSql());
		if (whereClause != null) {
			sb.append(" where ").append(whereClause.toSql());
		}
		sb.append(sort.toSql());

		return sb.toString();
	}

	public final SelectQuery and(String column, String operator, Object value) {
		// Throws QueryException unless where or whereIn has run first.
		if (whereClause == null) {
			throw new QueryException("where 语法有问题,请先执行 where函数");
		}
		whereClause.and(column, operator, value);
		return this;
	}

	@Override
	public final List<Object> getArgs() {
		// The where values come first, which matches their place in the text; the sort part adds
		// none.
		List<Object> args = new ArrayList<Object>();
		if (whereClause != null) {
			args.addAll(whereClause.getArgs());
		}
		args.addAll(sort.getArgs());

		return args;
	}

}
