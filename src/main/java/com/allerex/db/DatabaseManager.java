/*
 * Maps entity classes to SQLite tables and runs queries and writes against one database per file
 * path. getInstance keeps one manager per path. Each read or write first makes sure the entity's
 * table exists, creating it at most once per class through the tableCreated cache. Writes bind
 * converted arguments into compiled statements inside a single transaction under the write lock.
 * Reads pass them as strings to rawQuery under the read lock and map each cursor row into a new
 * object. Failures are logged and returned as false or null rather than thrown.
 */
package com.allerex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.allerex.db.converter.Converter;
import com.allerex.db.converter.TypeConverters;
import com.allerex.db.exception.DatabaseException;
import com.allerex.db.helper.DatabaseSource;
import com.allerex.db.helper.NewsDatabaseHelper;
import com.allerex.db.instance.ErrorLogger;
import com.allerex.db.instance.ObjectFactory;
import com.allerex.db.mapping.FieldMapping;
import com.allerex.db.mapping.TableInfo;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 
 * 类说明：
 *         数据库管理类
 */
public final class DatabaseManager {
    /**
     * Managers keyed by database path, so repeated getInstance calls for the same file share one
     * manager, its locks and its table-created cache.
     */
    private final static Map<String, DatabaseManager> instances;
    private final String errorMessage = "数据库操作失败";

    static {
        instances = new ConcurrentHashMap<String, DatabaseManager>();
    }

    /**
     * Get an instance of {@link DatabaseManager}.
     * 
     * @param context
     *            Context.
     * @return A usable instance.
     */
    public static DatabaseManager getInstance(Context context){
        // A new helper is built on each call, but only the first one for a given path is kept;
        // later calls get the cached manager and their helper goes unused.
        return getInstance(new NewsDatabaseHelper(context, "MY_DB.db"));
    }

    /**
     * Get an instance of {@link DatabaseManager}.
     * 
     * @param provider
     *            Database provider.
     * @return A usable instance.
     */
    private synchronized static DatabaseManager getInstance(DatabaseSource provider) {
        // The method is synchronized, so the lookup and the put act as one step and two threads
        // asking for the same path cannot each create a manager.
        String path = provider.getPath();
        DatabaseManager dm = instances.get(path);
        if (dm == null) {
            dm = new DatabaseManager(provider);
            instances.put(path, dm);
        }
        return dm;
    }

    /**
     * Builds one object from the cursor's current row. Each result column whose name matches a
     * mapped column is read with its converter's SQL type, converted to the field value and set by
     * reflection. Unmatched columns are skipped, and unmapped fields keep whatever the factory's
     * new instance holds.
     */
    @SuppressWarnings("unchecked")
    private static <T> T mapRow(TableInfo tableInfo, Cursor cursor, ObjectFactory<T> factory)
            throws Exception {

        T inst = factory.newInstance();
        Map<String, FieldMapping> columns = tableInfo.getColumns();
        int cc = cursor.getColumnCount();
        FieldMapping cm = null;
        for (int i = 0; i < cc; i++) {
            cm = columns.get(cursor.getColumnName(i));
            if (cm != null) {
                Converter converter = cm.getConverter();
                Object val = converter.sqlType().readValue(cursor, i);
                Object f = converter.fromDatabaseValue(val);
                cm.getField().set(inst, f);
            }
        }
        return inst;
    }

    /**
     * Walks the cursor from its current position to the end, mapping each row. An empty result
     * gives an empty list. Any mapping failure discards the rows read so far and returns null
     * rather than a partial list.
     */
    private static <T> List<T> mapRows(TableInfo tableInfo, Cursor cursor) {
        Class<?> cls = tableInfo.getClazz();
        ObjectFactory<?> factory = new ObjectFactory<>(cls);
        List<T> list = null;
        try {
            list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                list.add((T) mapRow(tableInfo, cursor, factory));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Checks whether a table is created or not.
     */
    private final Map<Class<?>, Boolean> tableCreated = new ConcurrentHashMap<Class<?>, Boolean>();

    /**
     * This lock will synchronize the operations on a single instance.(not for
     * different instances).
     */
    protected final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    /** The lock for read operation. */
    protected final Lock readLock = rwLock.readLock();

    /** The lock for write operation. */
    protected final Lock writeLock = rwLock.writeLock();

    /** The lock for table creation. */
    private Object tableLock = new Object();

    /** The database provider. */
    private final DatabaseSource provider;

    /**
     * Private constructor. A 'DatabaseManager' is only associated with one database,
     * provider.getDatabase().
     * 
     * @param provider
     *            The database provider.
     */
    private DatabaseManager(DatabaseSource provider) {
        this.provider = provider;
    }

    /**
     * Ensure the table associated with the table info exists in the database
     * file.
     * 
     * @param db
     *            The database instance.
     * @param info
     *            The table info object.
     */
    private void ensureTable(SQLiteDatabase db, TableInfo info) throws DatabaseException {
        // Double-checked: the first check skips the lock once a class is recorded. The second
        // check inside tableLock stops two threads from both issuing CREATE TABLE for the same
        // class.
        if (!tableCreated.containsKey(info.getClazz())) {
            synchronized (this.tableLock) {
                // Check again
                if (!tableCreated.containsKey(info.getClazz())) {
                    if (!tableExists(db, info)) {
                        String sql = DbOperations.createTableSql(info);
                        db.execSQL(sql);
                    }
                    // The class is recorded whether the table already existed or was just created,
                    // so later calls skip the existence check for this class for the life of the
                    // manager.
                    tableCreated.put(info.getClazz(), true);
                }
            }
        }
    }

    /**
     * Whether a table exists in database or not?
     * 
     * @param db
     *            The database instance.
     * @param info
     *            The table info object.
     * @return true if the table exists.
     */
    private static boolean tableExists(SQLiteDatabase db, TableInfo info)
            throws DatabaseException {
        // Stays false when the database is closed or the lookup throws, and ensureTable then
        // treats the table as missing and tries to create it.
        boolean re = false;
        if (db.isOpen()) {
            String sql = DbOperations.tableExistsSql(info.getTableName());
            try {
                // The table name is bound as the query argument, and the first column of the first
                // row is read as a count; any count above zero means the table exists.
                Cursor cursor = db.rawQuery(sql, new String[] { info.getTableName() });
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        re = true;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                ErrorLogger.log("数据库操作失败", e);
            }
        }
        return re;
    }

    /**
     * 用于插入、更新和删除语句
     * 
     * @param querys
     *            Array of queries.
     * @return true if all queries were executed.
     */
    private boolean executeTransaction(Query... querys) {
        // Holds the write lock for the whole batch, so no other write or query on this manager
        // runs meanwhile. Tables are ensured before beginTransaction. The first exception stops
        // the batch and leaves the transaction unmarked, so endTransaction rolls back every
        // statement already run. Returns false for a closed database or a failure. An empty array
        // begins and commits an empty transaction and returns true.
        boolean success = true;
        boolean began = false;

        writeLock.lock();

        try {
            SQLiteDatabase database = provider.getDatabase();
            if (database.isOpen()) {
                try {
                    try {
                        for (Query q : querys) {
                            if (q.isValid()) {
                                // Only queries that report themselves valid get their table
                                // ensured; invalid ones are still compiled and run in the loop
                                // below.
                                ensureTable(database, q.getTable());
                            }
                        }
                        database.beginTransaction();
                        began = true;
                        SQLiteStatement statement;
                        Object tmp;
                        Converter converter;
                        int index;
                        for (Query query : querys) {
                            statement = database.compileStatement(query.toSql());
                            try {
                                // SQLite bind indexes start at 1, so with two arguments the first
                                // binds to the first ? and the second to the second, in the order
                                // getArgs returns them.
                                index = 1;
                                for (Object arg : query.getArgs()) {
                                    converter = TypeConverters.forValue(arg);
                                    tmp = converter.toDatabaseValue(arg);
                                    converter.sqlType().bind(statement, index, tmp);
                                    index++;
                                }
                                statement.execute();
                            } finally {
                                // Closed even when binding or execution throws, before the
                                // exception reaches the catch that marks the batch as failed.
                                statement.close();
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(errorMessage, e);
                        success = false;
                    }
                    // Only commit when every statement succeeded
                    if (success) {
                        try {
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            ErrorLogger.log(errorMessage, e);
                        }
                    }
                } finally {
                    // Runs even when a statement throws. Without setTransactionSuccessful, this rolls
                    // everything back; when setup threw, no transaction was begun.
                    if (began) {
                        database.endTransaction();
                    }
                }
            } else {
                success = false;
            }
        } finally {
            writeLock.unlock();
        }
        return success;
    }

    /**
     * Execute a query
     * 
     * @param query
     *            The sql query.
     */
    public final <T> List<T> query(Query query) {
        // Reads under the read lock, so several queries may run together but never during a write
        // on this manager. Arguments go through the same converters as writes, then
        // String.valueOf, because rawQuery takes only string arguments. Returns the mapped list,
        // or null if the database is closed or any step fails.
        SQLiteDatabase database;
        List<T> result = null;
        readLock.lock();
        try {
            database = provider.getDatabase();
            if (database.isOpen()) {
                Cursor cursor = null;
                try {
                    if (query.isValid()) {
                        ensureTable(database, query.getTable());
                    }
                    List<Object> args = query.getArgs();
                    String[] params = new String[args.size()];
                    Object tmp;
                    Converter converter;
                    for (int i = 0; i < params.length; i++) {
                        tmp = args.get(i);
                        converter = TypeConverters.forValue(tmp);
                        tmp = converter.toDatabaseValue(tmp);
                        params[i] = String.valueOf(tmp);
                    }
                    cursor = database.rawQuery(query.toSql(), params);
                    // Rows are mapped using the query's table info; the finally below closes the
                    // cursor whether or not mapping succeeded.
                    result = mapRows(query.getTable(), cursor);
                } catch (Exception e) {
                    ErrorLogger.log(errorMessage, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        return result;
    }

    /**
     * Query all record that a table has.
     * 
     * @param cls
     *            The mapped class.
     */
    public final <T> List<T> queryAll(Class<T> cls) {
        // Null on any failure, including one while building the select; an empty table gives an
        // empty list.
        List<T> result = null;
        try {
            result = query(DbOperations.select(cls));
        } catch (Exception e) {
            ErrorLogger.log(errorMessage, e);
        }
        return result;
    }

    /**
     * Runs one insert in its own transaction; false if building the query or running it fails.
     */
    public final boolean insert(Object entity) {
        boolean re = false;
        try {
            Query q = DbOperations.insert(entity);
            re = executeTransaction(q);
        } catch (Exception e) {
            ErrorLogger.log(errorMessage, e);
        }
        return re;
    }

    /**
     * Inserts every entity of the list in one transaction.
     */
    public final boolean save(List<?> entities) {
        // Every insert is built before any runs, so an entity that cannot be turned into a query
        // aborts the whole save with nothing written. An empty list becomes an empty batch and
        // returns true; a null list throws here and returns false.
        boolean re = false;
        try {
            Query[] querys = new Query[entities.size()];
            for (int i = 0; i < querys.length; i++) {
                querys[i] = DbOperations.insert(entities.get(i));
            }
            re = executeTransaction(querys);
        } catch (Exception e) {
            ErrorLogger.log(errorMessage, e);
        }
        return re;
    }

    /**
     * Runs caller-built queries as one all-or-nothing batch with the same locking and rollback as
     * the other writes.
     */
    public final boolean execute(Query... querys) {
        return executeTransaction(querys);
    }

    /**
     * Like insert, but the statement comes from DbOperations.replace and runs in its own
     * transaction.
     */
    public final boolean replace(Object entity) {
        boolean re = false;
        try {
            Query query = DbOperations.replace(entity);
            re = executeTransaction(query);
        } catch (Exception e) {
            ErrorLogger.log(errorMessage, e);
        }
        return re;
    }
}
