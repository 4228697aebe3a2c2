// Stand-in for xUtils' (com.lidroid.xutils) Selector: a SELECT on one entity's table with a WHERE clause
// (values bound as parameters), an ORDER BY and a LIMIT.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder other) {
        if (where == null) {
            where = other;
        } else {
            where.and(other);
        }
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = "\"" + columnName + "\"";
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The statement for the given table name, with its parameters. */
    public SqlInfo toSqlInfo(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        Object[] args = new Object[0];
        if (where != null && where.getWhereSql().length() > 0) {
            sql.append(" WHERE ").append(where.getWhereSql());
            args = where.getBindArgs();
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SqlInfo(sql.toString(), args);
    }
}
