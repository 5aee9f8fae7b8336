/*
 * Pairs SQL text with the list of values bound to it.
 */
package com.allerex.db.query;

import java.util.List;

public interface SqlStatement {
	public String toSql();

	public List<Object> getArgs();
}
