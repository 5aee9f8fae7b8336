package com.allerex.db.converter;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The SQLite column types; the constant's name is the type written in CREATE TABLE. Each reads a
 * cell as the Java type its converters cast to and binds a converted value to a statement.
 */
public enum SqlType {
    INTEGER {
        @Override
        public Object readValue(Cursor cursor, int index) {
            // getInt truncates values outside the int range, which is why BIGINT reads with
            // getLong.
            return cursor.getInt(index);
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            // Any Number binds through longValue(), so a Double is truncated toward zero, e.g. 2.9
            // binds as 2.
            statement.bindLong(index, ((Number) value).longValue());
        }
    },
    BIGINT {
        @Override
        public Object readValue(Cursor cursor, int index) {
            return cursor.getLong(index);
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            statement.bindLong(index, ((Number) value).longValue());
        }
    },
    REAL {
        @Override
        public Object readValue(Cursor cursor, int index) {
            return cursor.getDouble(index);
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        }
    },
    TEXT {
        @Override
        public Object readValue(Cursor cursor, int index) {
            return cursor.getString(index);
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            // Any non-null value binds as its toString(), e.g. an Integer 5 binds as "5".
            statement.bindString(index, value.toString());
        }
    },
    BLOB {
        @Override
        public Object readValue(Cursor cursor, int index) {
            return cursor.getBlob(index);
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            // Only a byte[] is accepted here; any other type throws ClassCastException.
            statement.bindBlob(index, (byte[]) value);
        }
    },
    NULL {
        @Override
        public Object readValue(Cursor cursor, int index) {
            return null;
        }

        @Override
        void bindValue(SQLiteStatement statement, int index, Object value) {
            // Even a non-null value binds as NULL for this type.
            statement.bindNull(index);
        }
    };

    /**
     * Reads one cell. A NULL cell of a numeric column reads as zero, so rows whose columns were
     * added later by ALTER TABLE still map onto primitive fields.
     */
    public abstract Object readValue(Cursor cursor, int index);

    /**
     * Only called with non-null values, because bind() handles null first.
     */
    abstract void bindValue(SQLiteStatement statement, int index, Object value);

    /**
     * Binds a value already converted for the database; null binds NULL whatever the type.
     */
    public final void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            bindValue(statement, index, value);
        }
    }
}
