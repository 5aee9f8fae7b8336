/*
 * Builds the select-and-from part of a statement for one table. If any columns were added, they
 * are listed; otherwise expressions are listed; if both lists are empty, the result is select *
 * from the table.
 */
package com.allerex.db.query;

import com.allerex.db.query.expr.Expression;
import com.allerex.db.mapping.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class Projection {
    private List<String> columns=new ArrayList<String>();
    private List<Expression> expressions=new ArrayList<Expression>();
    private TableInfo table;

    public Projection(TableInfo table) {
        this.table = table;
    }

    /**
     * Appends the names in the given order and keeps duplicates; a null or empty argument adds
     * nothing. Returns this for chaining.
     */
    public final Projection addColumns(String... columns) {
        if(columns!=null&&columns.length>0)
        {
            for(String column:columns)
            {
                this.columns.add(column);
            }
        }
        return this;
    }

    /**
     * Example: columns id and title on table news give "select id,title from news ". The last
     * comma is removed, and the trailing space separates the where or order text that callers
     * append next.
     */
    public final String toSql()
    {
        final String sql;
        if(!columns.isEmpty())
        {
            StringBuilder stringBuilder=new StringBuilder("select ");
            for(String column:columns)
            {
                stringBuilder.append(column).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            stringBuilder.append(" from ").append(table.getTableName()).append(" ");
            sql=stringBuilder.toString();
        }else if(!expressions.isEmpty())
        {
            StringBuilder stringBuilder=new StringBuilder("select ");
            for(Expression expression:expressions)
            {
                stringBuilder.append(expression.toSql()).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            stringBuilder.append(" from ").append(table.getTableName()).append(" ");
            sql=stringBuilder.toString();
        }else
            sql="select * from "+table.getTableName()+" ";
        return sql;
    }
}
