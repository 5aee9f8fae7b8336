/*
 * Maps ints to the INTEGER column type and passes values through unchanged.
 */
package com.allerex.db.converter;

final class IntConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.INTEGER;
    }
}
