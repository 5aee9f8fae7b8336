/*
 * Maps floats to REAL, widening them to double on the way in and narrowing any returned Number
 * with floatValue on the way out.
 */
package com.allerex.db.converter;

final class FloatConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.REAL;
    }

    @Override
    public final Object toDatabaseValue(Object value) {
        return ((Number) value).doubleValue();
    }

    @Override
    public final Object fromDatabaseValue(Object value) {
        return ((Number) value).floatValue();
    }
}
