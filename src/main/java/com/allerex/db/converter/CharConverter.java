/*
 * Stores a char as its INTEGER code, so 'A' becomes 65, and casts a returned Integer back to char.
 */
package com.allerex.db.converter;

final class CharConverter implements Converter {
    @Override
    public final SqlType sqlType() {
        return SqlType.INTEGER;
    }

    @Override
    public final Object toDatabaseValue(Object value) {
        return (int) (Character) value;
    }

    @Override
    public final Object fromDatabaseValue(Object value) {
        return (char) ((Integer) value).intValue();
    }
}
