// Stand-in for xUtils' (com.lidroid.xutils) WhereBuilder: builds a WHERE clause of "column op ?" terms joined by
// AND/OR; the values are kept apart and bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Adds another builder's clause, in brackets, joined by AND. */
    WhereBuilder and(WhereBuilder other) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null && sql.length() > 0) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        if (value == null && ("=".equals(op) || "==".equals(op))) {
            sql.append(" IS NULL");
        } else if (value == null && ("<>".equals(op) || "!=".equals(op))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    public String getWhereSql() {
        return sql.toString();
    }

    /** The values of the '?' marks of getWhereSql(), in order. */
    public Object[] getBindArgs() {
        return args.toArray();
    }
}
