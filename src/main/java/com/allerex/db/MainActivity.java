/*
 * Test screen that shows a layout and prints to standard output the query objects DbOperations
 * builds for Person. It covers plain and column-limited selects, selects with where, whereIn and
 * orderBy clauses, and where clauses from column names with values or from a Person's own fields.
 * Nothing is run against a database.
 */
package com.allerex.db;

import android.app.Activity;
import android.os.Bundle;

import com.allerex.db.query.DbOperations;
import com.allerex.db.query.SelectQuery;
import com.allerex.db.query.WhereQuery;
import com.allerex.screenlock.R;

/**
 * 
 * 类说明：
 *         数据库查询测试
 */
public class MainActivity extends  Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_view);
        
        System.out.println(DbOperations.select(Person.class));
        System.out.println(DbOperations.selectColumns(Person.class, new String[] { "age" }));
        System.out.println(DbOperations.selectColumns(Person.class, new String[] { "age", "name" }));
        System.out.println(DbOperations.selectColumns(Person.class, new String[] { "age", "name", "id" }));
        
        // The three ? placeholders take the three values in order: age 1, then the two names.
        System.out.println(DbOperations.select(Person.class).whereIn("age =? and ( name = ? or name = ? )", new Object[] { 1, "zsy", "uu" }));
        
        SelectQuery select = DbOperations.select(Person.class).where("age", "=", "1").orderBy("age");
        System.out.println(select);
        
        WhereQuery where = DbOperations.where(Person.class, new String[] { "age" }, new Object[] { 1 });
        System.out.println(where);
        
        // The two-argument constructor sets name to "zzz" and nickname to "1", and fixes age at 2.
        Person p = new Person("zzz", "1");
        
        try {
            WhereQuery c = DbOperations.whereByFields(p, "age", "name");
            System.out.println(c);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
