/*
 * Stores booleans as INTEGER 1 or 0, and reads a value back as true only when the stored Integer
 * equals 1, so 2 reads as false.
 */
package com.allerex.db.converter;

final class BooleanConverter implements Converter {

    @Override
    public final SqlType sqlType() {
        return SqlType.INTEGER;
    }

    @Override
    public final Object toDatabaseValue(Object value) {
        return (Boolean) value ? 1 : 0;
    }

    @Override
    public final Object fromDatabaseValue(Object value) {
        return (Integer) value == 1;
    }
}
