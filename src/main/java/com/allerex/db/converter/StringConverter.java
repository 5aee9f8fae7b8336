/*
 * Maps strings to the TEXT column type and passes values through unchanged.
 */
package com.allerex.db.converter;

final class StringConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.TEXT;
    }
}
