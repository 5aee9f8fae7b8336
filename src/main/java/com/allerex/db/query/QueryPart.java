/*
 * Marker interface with no methods, implemented by query pieces such as SortClause and
 * SelectQuery.
 */
package com.allerex.db.query;

public interface QueryPart {
}
