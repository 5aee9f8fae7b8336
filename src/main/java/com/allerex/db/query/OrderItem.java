/*
 * Renders one ORDER BY term as the column followed by DESC or ASC; the constructor always sets
 * descending to true.
 */
package com.allerex.db.query;

public final class OrderItem {
	final SortClause owner;
	private String column;
	private boolean descending;

	public OrderItem(SortClause sortClause, String column) {
		this.owner = sortClause;
		this.column = column;
		this.descending = true;
	}

	@Override
	public final String toString() {
		return column + (descending ? " DESC" : " ASC");
	}

}
