/*
 * Stores shorts as INTEGER through intValue and narrows any returned Number with shortValue, so a
 * stored 70000 reads back as 4464.
 */
package com.allerex.db.converter;

final class ShortConverter extends BaseConverter {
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
        return ((Number) value).shortValue();
    }
}
