/*
 * Maps byte arrays to the BLOB column type and passes values through unchanged.
 */
package com.allerex.db.converter;

final class BlobConverter extends BaseConverter {
    @Override
    public final SqlType sqlType() {
        return SqlType.BLOB;
    }
}
