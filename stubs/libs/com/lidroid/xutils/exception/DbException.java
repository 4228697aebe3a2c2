// Stand-in for xUtils' (com.lidroid.xutils) DbException: what every DbUtils call throws when the database fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
