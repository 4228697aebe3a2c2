// Stand-in for xUtils' (com.lidroid.xutils) SqlInfo: one SQL statement with the values bound to its '?' marks.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    /** The values as SQLite binds them: booleans as 1/0, dates as epoch milliseconds. */
    public Object[] getBindArgs() {
        Object[] args = new Object[bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = toColumnValue(bindArgs[i]);
        }
        return args;
    }

    public String[] getBindArgsAsStrings() {
        String[] args = new String[bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object v = toColumnValue(bindArgs[i]);
            args[i] = v == null ? null : String.valueOf(v);
        }
        return args;
    }

    static Object toColumnValue(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        return v;
    }
}
