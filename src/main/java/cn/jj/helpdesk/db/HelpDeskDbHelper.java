/*
 * Opens the SQLite database named DESKHELP at schema version 1, and creates the Message and
 * Question tables the first time it is opened.
 */
package cn.jj.helpdesk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HelpDeskDbHelper extends SQLiteOpenHelper {

	public HelpDeskDbHelper(Context context) {
		this(context, "DESKHELP");
	}

	private HelpDeskDbHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// This table has no note or tag column, so those Message fields are not kept.
		db.execSQL("CREATE TABLE  Message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "time TEXT,"
				+ "content TEXT,"
				+ "type INTEGER,"
				+ "serverId INTEGER)");

		db.execSQL("CREATE TABLE  Question (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title TEXT,"
				+ "answer TEXT,"
				+ "serverId INTEGER)");

	}

	/**
	 * The version is fixed at 1 in the constructor, so the framework has no upgrade to run here.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
	}
}
