/*
 * Supplies a SQLiteDatabase handle together with the file path of that database.
 */
package com.allerex.db.helper;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseSource {
	public  SQLiteDatabase getDatabase();
	public String getPath();
}
