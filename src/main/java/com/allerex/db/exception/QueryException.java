/*
 * Unchecked error that SelectQuery.and throws when it is called before any where clause has been
 * set.
 */
package com.allerex.db.exception;

public final class QueryException extends RuntimeException {

	public QueryException() {
		super();
	}

	public QueryException(String detailMessage) {
		super(detailMessage);
	}

}
