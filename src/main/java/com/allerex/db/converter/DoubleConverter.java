/*
 * Maps doubles to the REAL column type and passes values through unchanged.
 */
package com.allerex.db.converter;

final class DoubleConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.REAL;
    }
}
