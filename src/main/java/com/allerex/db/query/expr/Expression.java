/*
 * Anything that renders itself as a SQL fragment.
 */
package com.allerex.db.query.expr;

public interface Expression {

	public String toSql();
	
}
