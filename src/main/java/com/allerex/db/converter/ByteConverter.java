/*
 * Stores bytes as INTEGER through Number.intValue and narrows any returned Number with byteValue,
 * so a stored 300 reads back as 44.
 */
package com.allerex.db.converter;

final class ByteConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.INTEGER;
    }

    @Override
    public final Object toDatabaseValue(Object value) {
        return ((Number) value).intValue();
    }

    @Override
    public final Object fromDatabaseValue(Object value) {
        return ((Number) value).byteValue();
    }
}
