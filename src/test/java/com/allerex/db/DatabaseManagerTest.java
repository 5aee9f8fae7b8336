/*
 * Exercises DatabaseManager, which maps plain classes to SQLite tables, through the DbOperations
 * builders: insert, select with where, in and ordering, update, replace and delete, several
 * statements in one transaction, conversion of each field type, reading rows from an older table
 * layout, and the queries MainActivity prints. Every test goes through the instance from
 * getInstance, whose repeated calls return the same object. Entities are ordinary objects whose
 * field names are the column names used in where clauses.
 */
package com.allerex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.allerex.db.helper.NewsDatabaseHelper;
import com.allerex.db.query.DbOperations;
import com.allerex.db.query.Query;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Only id, title, upload time and type are set; all other fields keep their defaults.
	 */
	private static NewsBean_LockPage news(String id, String upload, String type) {
		NewsBean_LockPage n = new NewsBean_LockPage((String) null);
		n.setNews_id(id);
		n.setNews_title("title " + id);
		n.setNews_uploadtime(upload);
		n.setNews_type(type);
		return n;
	}

	@Test
	public void storesQueriesUpdatesAndDeletesEntities() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance(context);
		// getInstance returns the same object for the same context.
		assertSame(db, DatabaseManager.getInstance(context));

		// the table is made on first use; the auto-increment id is assigned by the database
		assertTrue(db.insert(news("a", "100", "10")));
		assertTrue(db.insert(news("b", "200", "6")));
		assertTrue(db.insert(news("c", "300", "2")));
		List<NewsBean_LockPage> all = db.queryAll(NewsBean_LockPage.class);
		assertEquals(3, all.size());
		assertTrue(all.get(0).getId() > 0 && all.get(0).getId() != all.get(1).getId());

		List<NewsBean_LockPage> byId = db.query(DbOperations.select(NewsBean_LockPage.class)
				.where("news_id", "=", "b"));
		assertEquals("title b", byId.get(0).getNews_title());

		// whereIn takes a raw condition with ? placeholders and its values in order, then and()
		// adds a type list; a (type 10) falls out, leaving b and c, with c first.
		List<NewsBean_LockPage> in = db.query(DbOperations.select(NewsBean_LockPage.class)
				.whereIn("isUserLooked = ? and news_uploadtime >= ? ", false, 200)
				.and("news_type", "in", new String[] { "6", "2" }).orderBy("news_uploadtime"));
		assertEquals(2, in.size());
		assertEquals("c", in.get(0).getNews_id());

		NewsBean_LockPage b = byId.get(0);
		b.setUserLooked(true);
		// update writes only the named isUserLooked column, for rows matched by news_id.
		assertTrue(db.execute(DbOperations.update(b, "isUserLooked").where("news_id", "=", "b")));
		assertTrue(db.query(DbOperations.select(NewsBean_LockPage.class).where("news_id", "=", "b"))
				.get(0) instanceof NewsBean_LockPage);
		assertTrue(((NewsBean_LockPage) db.query(DbOperations.select(NewsBean_LockPage.class)
				.where("isUserLooked", "=", true)).get(0)).isUserLooked());

		b.setNews_title("changed");
		// replace overwrites b's existing row, so the count stays at three while the title
		// changes.
		assertTrue(db.replace(b));
		assertEquals(3, db.queryAll(NewsBean_LockPage.class).size());
		assertEquals("changed", ((NewsBean_LockPage) db.query(DbOperations.select(NewsBean_LockPage.class)
				.where("news_id", "=", "b")).get(0)).getNews_title());

		assertTrue(db.execute(DbOperations.delete(NewsBean_LockPage.class).where("news_id", "=", "a")));
		assertEquals(2, db.queryAll(NewsBean_LockPage.class).size());
	}

	@Test
	public void executeRunsAllStatementsInOneTransaction() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance(context);
		assertTrue(db.execute(new Query[] { DbOperations.replace(new NewsStatus("1", true)),
				DbOperations.buildInsert(new NewsStatus("2", false)) }));
		assertEquals(2, db.queryAll(NewsStatus.class).size());
		// a given (text) id is written as it is, not replaced by an assigned one
		assertEquals("1", db.queryAll(NewsStatus.class).get(0).getId());

		// the second insert repeats the given id "1": the whole transaction is rolled back
		assertFalse(db.execute(new Query[] { DbOperations.buildInsert(new NewsStatus("3", true)),
				DbOperations.buildInsert(new NewsStatus("1", true)) }));
		// Still two rows: the insert of 3 before the failing one is undone as well.
		assertEquals(2, db.queryAll(NewsStatus.class).size());

		// replace keeps the given id and overwrites the row
		assertTrue(db.execute(DbOperations.replace(new NewsStatus("2", true))));
		// Both status rows now read true: 1 from the start and 2 through replace.
		List<NewsStatus> looked = db.query(DbOperations.select(NewsStatus.class).where("isUserLooked", "=", true));
		assertEquals(2, looked.size());

		// "order" is an SQL keyword: the table can't be made, before any transaction begins
		assertFalse(db.execute(DbOperations.insert(new Keyword())));
	}

	@Test
	public void convertersBindAndReadEachSqlType() {
		DatabaseManager db = DatabaseManager.getInstance(context);
		// One field of each Java type the converters handle, plus name left null.
		Typed t = new Typed();
		t.flag = true;
		t.small = -3;
		t.count = 1234567890123L;
		t.ratio = 0.25f;
		t.letter = 'x';
		t.data = new byte[] { 1, 2, 3 };
		t.day = new java.sql.Date(86400000L);
		t.tiny = 7;
		assertTrue(db.insert(t));
		Typed back = db.queryAll(Typed.class).get(0);
		// The first Typed row gets id 1 from the database.
		assertEquals(1, back.id);
		assertTrue(back.flag);
		assertEquals(-3, back.small);
		assertEquals(1234567890123L, back.count);
		assertEquals(0.25f, back.ratio, 0f);
		assertEquals('x', back.letter);
		assertEquals(3, back.data[2]);
		// The date round-trips as its millisecond value.
		assertEquals(86400000L, back.day.getTime());
		assertEquals(7, back.tiny);
		// A null String reads back as null, not as an empty string.
		assertNull(back.name);
	}

	@Test
	public void upgradedRowsWithNullColumnsStillMap() {
		// a version-1 table without posinfo, news_theme and cooperate
		NewsDatabaseHelper helper = new NewsDatabaseHelper(context, "MY_DB.db");
		// The old table is written by hand through a raw connection on the helper's file, before
		// DatabaseManager opens it.
		SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(helper.getPath(), null);
		raw.execSQL("create table NewsBean_LockPage (id INTEGER PRIMARY KEY AUTOINCREMENT, news_id TEXT,"
				+ " news_title TEXT, isUserLooked INTEGER, isOutDate INTEGER, big_width INTEGER)");
		raw.execSQL("insert into NewsBean_LockPage (news_id, news_title) values ('old', 't')");
		// Marks the file as schema version 1 for the helper's version check on its next open.
		raw.setVersion(1);
		raw.close();

		List<NewsBean_LockPage> rows = DatabaseManager.getInstance(context).queryAll(NewsBean_LockPage.class);
		assertNotNull(rows);
		assertEquals("old", rows.get(0).getNews_id());
		// Columns absent from the old table read back as defaults: 0, null and false.
		assertEquals(0, rows.get(0).getCooperate());
		assertNull(rows.get(0).getPosinfo());
		assertFalse(rows.get(0).isUserLooked());
	}

	@Test
	public void mainActivityPrintsItsQueries() {
		// System.out is swapped for a buffer while MainActivity runs and put back in finally, so a
		// failure cannot leave it redirected.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString().trim().split("\n");
		// Eight printed lines, one per query; each asserted line holds the statement and then each
		// ? placeholder's value in order, each ended by ##.
		assertEquals(8, lines.length);
		assertTrue(lines[0].startsWith("sql语句:select * from com_allerex_db_Person"));
		assertTrue(lines[1].contains("select age from com_allerex_db_Person"));
		assertTrue(lines[4].contains("where age =? and ( name = ? or name = ? )绑定的值:1##zsy##uu##"));
		assertTrue(lines[5].contains("where age = ? ORDER BY age DESC绑定的值:1##"));
		assertTrue(lines[6].contains("where age = ?绑定的值:1##"));
		assertTrue(lines[7].contains("where age = ? and name = ?绑定的值:2##zzz##"));
	}

	static class Typed {
		@com.allerex.db.annotation.Id
		int id;
		boolean flag;
		short small;
		long count;
		float ratio;
		char letter;
		byte[] data;
		java.sql.Date day;
		byte tiny;
		String name;
	}

	/**
	 * Only used by the insert that is expected to fail in
	 * executeRunsAllStatementsInOneTransaction.
	 */
	static class Keyword {
		@com.allerex.db.annotation.Id
		int id;
		String order;
	}
}
