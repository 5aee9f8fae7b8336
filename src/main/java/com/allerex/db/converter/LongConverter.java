/*
 * Maps longs to the BIGINT column type and passes values through unchanged.
 */
package com.allerex.db.converter;

final class LongConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.BIGINT;
    }
}
