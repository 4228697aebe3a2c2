// Stand-in for xUtils' (com.lidroid.xutils) DbUtils: a small ORM over android.database.sqlite.
// One table per entity class: the name from @Table(name), else the class's simple name; one column per
// non-static, non-transient field of the class and its superclasses (numbers, booleans as 1/0, text, dates
// as epoch milliseconds); the key column "id" is the field marked @Id or named id, auto-increment when it
// is an int or a long. A table is created when its class is first used. Values are always bound.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final Context context;
    private final String dbName;
    private SQLiteDatabase database;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        open();
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            db = new DbUtils(context.getApplicationContext(), dbName);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    /** Opens the database file again when it was closed (tables are then created again as they are used). */
    private void open() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            created.clear();
        }
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            database.beginTransaction();
            try {
                for (Object entity : entities) {
                    insert(entity);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Writes the given columns (all when none are named) of the row with the entity's id. */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field f : table.columns) {
                if (updateColumnNames == null || updateColumnNames.length == 0 || contains(updateColumnNames, f.getName())) {
                    put(values, f.getName(), f.get(entity));
                }
            }
            if (values.size() > 0) {
                database.update(quote(table.name), values, "\"id\" = ?",
                        new String[]{String.valueOf(table.idField.get(entity))});
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            TableInfo table = table(entityType);
            SqlInfo info = new SqlInfo("DELETE FROM " + quote(table.name) + " WHERE " + where.getWhereSql(),
                    where.getBindArgs());
            database.execSQL(info.getSql(), info.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.delete(quote(table(entityType).name), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        try {
            // xUtils' findAll returns null while the entity's table does not exist yet; here
            // table() creates the table first, so the answer is an empty list (and findFirst gives
            // null).
            TableInfo table = table(selector.getEntityType());
            SqlInfo info = selector.toSqlInfo(table.name);
            List<T> result = new ArrayList<T>();
            Cursor c = database.rawQuery(info.getSql(), info.getBindArgsAsStrings());
            try {
                while (c.moveToNext()) {
                    result.add((T) read(table, c));
                }
            } finally {
                c.close();
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        try {
            List<DbModel> result = new ArrayList<DbModel>();
            Cursor c = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
            try {
                while (c.moveToNext()) {
                    DbModel m = new DbModel();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        m.add(c.getColumnName(i), c.getString(i));
                    }
                    result.add(m);
                }
            } finally {
                c.close();
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- mapping ----

    private void insert(Object entity) {
        try {
            TableInfo table = table(entity.getClass());
            ContentValues values = new ContentValues();
            Object id = table.idField.get(entity);
            // An entity that already has its row (a non-zero id) replaces that row.
            boolean stored = id instanceof Number && ((Number) id).longValue() != 0;
            // xUtils' save leaves an auto-increment id out of the insert and so always adds a row;
            // this stub instead binds a non-zero id and replaces the row holding it.
            if (!table.autoIncrement || stored) {
                put(values, "id", id);
            }
            for (Field f : table.columns) {
                put(values, f.getName(), f.get(entity));
            }
            long rowId = database.insertWithOnConflict(quote(table.name), null, values,
                    stored ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (rowId == -1) {
                throw new IllegalStateException("insert into " + table.name + " failed");
            }
            // Unlike xUtils' save, which leaves the entity's id field untouched (its saveBindingId
            // is the call that writes the new id back), this stub's save and saveAll write the new
            // row id into an auto-increment id field.
            if (table.autoIncrement) {
                if (table.idField.getType() == int.class || table.idField.getType() == Integer.class) {
                    table.idField.set(entity, (int) rowId);
                } else {
                    table.idField.set(entity, rowId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object read(TableInfo table, Cursor c) throws Exception {
        Constructor<?> ctor = table.type.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object entity = ctor.newInstance();
        set(entity, table.idField, c, c.getColumnIndex("id"));
        for (Field f : table.columns) {
            set(entity, f, c, c.getColumnIndex(f.getName()));
        }
        return entity;
    }

    private static void set(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
        if (i < 0) {
            return;
        }
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (s.length() > 0) {
                f.set(entity, s.charAt(0));
            }
        } else if (t == String.class) {
            f.set(entity, c.getString(i));
        } else if (t == byte[].class) {
            f.set(entity, c.getBlob(i));
        } else if (Date.class.isAssignableFrom(t)) {
            f.set(entity, readDate(c, i, t));
        }
    }

    /** Dates are stored as epoch milliseconds; text written by SQL (e.g. datetime('now'), UTC) is read too. */
    private static Object readDate(Cursor c, int i, Class<?> t) {
        long millis;
        if (c.getType(i) == Cursor.FIELD_TYPE_STRING) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                millis = f.parse(c.getString(i)).getTime();
            } catch (java.text.ParseException e) {
                return null;
            }
        } else {
            millis = c.getLong(i);
        }
        if (t == java.sql.Date.class) {
            return new java.sql.Date(millis);
        }
        if (t == java.sql.Timestamp.class) {
            return new java.sql.Timestamp(millis);
        }
        return new Date(millis);
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else {
            values.put(column, v.toString());
        }
    }

    private TableInfo table(Class<?> type) {
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(type);
            if (table == null) {
                table = new TableInfo(type);
                TABLES.put(type, table);
            }
        }
        if (created.add(type)) {
            // The key column is always named "id" here, whatever the id field is called, so a
            // field named _id is stored under "id"; xUtils names the key column after the field or
            // its @Id column, so SQL written against that name fails here.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name))
                    .append(" (\"id\" ").append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                            : columnType(table.idField.getType()) + " PRIMARY KEY");
            for (Field f : table.columns) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(columnType(f.getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
        return table;
    }

    private static String columnType(Class<?> t) {
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static boolean supported(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == byte[].class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || t == Character.class || Date.class.isAssignableFrom(t);
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        Field idField;
        final boolean autoIncrement;
        final List<Field> columns = new ArrayList<Field>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null && t.name().length() > 0 ? t.name() : type.getSimpleName();
            List<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            Field named = null;
            for (Class<?> k : chain) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !supported(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(Id.class)) {
                        idField = f;
                    } else if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
                        named = f;
                    } else {
                        columns.add(f);
                    }
                }
            }
            if (idField == null) {
                idField = named;
            } else if (named != null) {
                columns.add(named);
            }
            if (idField == null) {
                throw new IllegalArgumentException(type.getName() + " has no id field");
            }
            Class<?> it = idField.getType();
            autoIncrement = it == int.class || it == Integer.class || it == long.class || it == Long.class;
        }
    }
}
