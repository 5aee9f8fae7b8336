/*
 * Renders the ORDER BY and LIMIT tail of a select statement and binds no arguments.
 */
package com.allerex.db.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SortClause implements QueryPart, SqlStatement {
	protected List<OrderItem> orders;
	protected int limitCount = 0;
	protected int offsetCount = 0;

	/**
	 * 限制每次查询标记数量
	 * 即 查询 limit(100) 则只显示100条数据
	 */
	public final QueryPart limit(int count) {
		// A count of zero or below leaves LIMIT out of toSql.
		limitCount = count;
		return this;
	}

	/**
	 * 分类排序的字段名称
	 * @param column 字段
	 * @return SortClause
	 */
	public final QueryPart orderBy(String column) {
		// The list is created on first use; while it is null, toSql writes no ORDER BY.
		if (orders == null) {
			orders = new ArrayList<OrderItem>(2);
		}

		orders.add(new OrderItem(this, column));
		return this;
	}

	@Override
	public final String toSql() {
		StringBuilder sb = new StringBuilder(30);

		if (orders != null) {
			sb.append(" ORDER BY ");
			// Example: orderBy("time") followed by orderBy("id") gives " ORDER BY time DESC,id
			// DESC" once the last comma is removed.
			for (int i = 0; i < orders.size(); i++) {
				sb.append(orders.get(i).toString()).append(',');
			}
			if (sb.charAt(sb.length() - 1) == ',') {
				sb.deleteCharAt(sb.length() - 1);
			}
		}

		// With limit(10) and the default offset of 0, this adds " LIMIT 10 OFFSET 0".
		if (limitCount > 0) {
			sb.append(" LIMIT ").append(limitCount);
			sb.append(" OFFSET ").append(offsetCount);
		}

		return sb.toString();
	}

	@Override
	public final List<Object> getArgs() {
		return Collections.emptyList();
	}
}
