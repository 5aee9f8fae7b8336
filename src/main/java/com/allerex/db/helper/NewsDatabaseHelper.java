/*
 * Opens a version-4 SQLite database through SQLiteOpenHelper and adds columns to two news tables
 * when an older version is upgraded. onCreate creates nothing. onUpgrade looks up each table name
 * through TableInfoRegistry, checks sqlite_master through tableExists, and only then runs ALTER
 * TABLE steps chosen by oldVersion. getDatabase wraps getWritableDatabase, which is the call that
 * can trigger onUpgrade, and returns null if opening fails.
 */
package com.allerex.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allerex.db.mapping.TableInfoRegistry;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;

/**
 * 主要负责数据库的创建与升级
 */
public final class NewsDatabaseHelper extends SQLiteOpenHelper implements  DatabaseSource{
    private String databasePath;

	public NewsDatabaseHelper(Context ctx, String databaseName) {
		// Version 4 is the highest version the oldVersion checks in onUpgrade handle, so raising
		// this number needs a matching new step there.
		super(ctx, databaseName, null, 4);
		// Kept so the full file path of this database can be handed out through getPath.
		databasePath = ctx.getDatabasePath(databaseName).getPath();
	}

    /**
     * Counts sqlite_master rows of type table with the trimmed name. It returns false for a null
     * name, for a closed database, or for any query error; errors are printed and not thrown.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName)
    {
        if (tableName == null)
            return false;
        Cursor cursor = null;
        int count = 0;

        if (!db.isOpen()) {
            return false;
        }

        try {
            cursor = db.rawQuery(
                    "select count(*) as c from sqlite_master where type ='table' and name ='"
                            + tableName.trim() + "' ", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }

    @Override
    public final  SQLiteDatabase getDatabase(){
        SQLiteDatabase sqLiteDatabase=null;
        try {
            // Any failure to open is printed and null is returned, so callers must check the
            // result for null.
            sqLiteDatabase=getWritableDatabase();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return sqLiteDatabase;
    }

    @Override
    public final String getPath(){
        return  databasePath;
    }

    /**
     * Left empty, so a freshly created database starts with no tables. SQLiteOpenHelper does not
     * call onUpgrade on creation.
     */
    @Override
	public final  void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.e("ScreenLock", "db onUpgrade ");

        // Starting from version 1, this block adds posinfo, news_theme and cooperate; starting
        // from 2, it adds only cooperate. An exception is printed and skips the rest of this
        // block.
        String tableName= TableInfoRegistry.getTableName(NewsBean_LockPage.class);
        if(tableExists(db,tableName))
        {
            try{
                if(oldVersion<2)
                {
                    String sql1 = "ALTER TABLE " + tableName + " ADD posinfo TEXT ";
                    String sql2 = "ALTER TABLE " + tableName + " ADD news_theme INTEGER ";
                    db.execSQL(sql1);
                    db.execSQL(sql2);
                }

                if(oldVersion<3){
                    String sql1 = "ALTER TABLE " + tableName + " ADD cooperate INTEGER ";
                    db.execSQL(sql1);
                }

            }catch (Exception e1)
            {
                e1.printStackTrace();
            }

        }

        // These statements have no try around them, so a failing ALTER leaves onUpgrade. Starting
        // from version 2, this adds cooperate, posinfo and news_theme; starting from 3, only
        // posinfo and news_theme.
        String newsTableName= TableInfoRegistry.getTableName(NewsBean.class);
        if(tableExists(db,newsTableName))
        {
            if(oldVersion<3){
                String sql1 = "ALTER TABLE " + newsTableName + " ADD cooperate INTEGER ";
                db.execSQL(sql1);
            }

            if(oldVersion<4)
            {
                String sql1 = "ALTER TABLE " + newsTableName + " ADD posinfo TEXT ";
                String sql2 = "ALTER TABLE " + newsTableName + " ADD news_theme INTEGER ";
                db.execSQL(sql1);
                db.execSQL(sql2);
            }

        }



	}




}
