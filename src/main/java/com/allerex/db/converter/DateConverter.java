/*
 * Stores java.sql.Date values as BIGINT epoch milliseconds from getTime, and rebuilds a Date from
 * the returned Long.
 */
package com.allerex.db.converter;

import java.sql.Date;

final class DateConverter implements Converter {
    @Override
    public final SqlType sqlType() {
        return SqlType.BIGINT;
    }

    @Override
    public final Object toDatabaseValue(Object value) {
        return ((Date) value).getTime();
    }

    @Override
    public final Object fromDatabaseValue(Object value) {
        return new Date((Long) value);
    }
}
