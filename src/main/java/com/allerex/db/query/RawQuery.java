/*
 * Holds SQL text written by the caller together with its bound arguments, and returns them as they
 * are from toSql and getArgs.
 */
package com.allerex.db.query;

import com.allerex.db.mapping.TableInfo;

import java.util.ArrayList;
import java.util.List;

final class RawQuery extends Query {
    private StringBuilder sql=new StringBuilder(40);
    private List<Object> args;

    /**
     *
     * @param table Java bean 和数据库表的关系映射类
     * @param sql 查询条件语句
     * @param args 查询条件中的变量参数
     */
    public RawQuery(TableInfo table, String sql, List<Object> args) {
        super(table);
        this.sql.append(sql);
        // A null or empty list becomes a fresh empty list, so getArgs never returns null.
        // Otherwise the values are copied, so later changes to the caller's list do not show up
        // here.
        if (args == null || args.isEmpty()) {
            this.args = new ArrayList<Object>(0);
        } else {
            this.args = new ArrayList<Object>(args.size());
            this.args.addAll(args);
        }
    }

    @Override
    public final String toSql() {
        return sql.toString();
    }

    @Override
    public final List<Object> getArgs() {
        return args;
    }
}
