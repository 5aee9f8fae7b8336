/*
 * Reports NULL as the column type and passes values through; TypeConverters.forValue returns it
 * for null values.
 */
package com.allerex.db.converter;

final class NullConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.NULL;
    }
}
