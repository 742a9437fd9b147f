/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Own code written from this
 * app's callers: stores annotated entities in a SQLite database of the app (tables are created on
 * first use) and reads them back.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file, opened (and created when missing) in the app's database folder. */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    /** With transactions allowed, each save/update/delete of several rows runs as one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** With debug on, each statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private synchronized TableInfo table(Class<?> type) {
        TableInfo info = TableInfo.get(type);
        if (createdTables.add(type)) {
            String sql = info.createTableSql();
            log(sql);
            database.execSQL(sql);
        }
        return info;
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private interface Work {
        void run() throws DbException;
    }

    /**
     * Only saveAll and saveOrUpdateAll go through here, so single-entity saves, updates and
     * deletes run without a transaction even when transactions are allowed. xUtils 2 wraps each of
     * its write methods in one.
     */
    private void inTransaction(Work work) throws DbException {
        if (!allowTransaction) {
            work.run();
            return;
        }
        database.beginTransaction();
        try {
            work.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the entity; an unassigned int/long key is set to the new row id. */
    public void save(Object entity) throws DbException {
        TableInfo info = table(entity.getClass());
        try {
            long rowId = database.insertOrThrow(TableInfo.quote(info.name), null, info.toValues(entity));
            // Here every save with an unassigned key sets the key to the new row id. In xUtils 2,
            // save leaves the key as it is, and saveBindingId is the call that sets it.
            if (info.hasUnassignedId(entity)) {
                info.setId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(final List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object entity : entities) {
                save(entity);
            }
        });
    }

    /** Inserts the entity, or replaces the row that has the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo info = table(entity.getClass());
        if (info.idField == null || info.hasUnassignedId(entity)) {
            save(entity);
            return;
        }
        try {
            database.replaceOrThrow(TableInfo.quote(info.name), null, info.toValues(entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(final List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
        });
    }

    /** Updates the row with the entity's key: all columns, or only the named ones. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo info = table(entity.getClass());
        requireKey(info, entity);
        try {
            database.update(TableInfo.quote(info.name), info.toValues(entity, updateColumnNames),
                    TableInfo.quote(info.idColumn) + " = ?", new String[]{String.valueOf(TableInfo.toSqlValue(info.getId(entity)))});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        TableInfo info = table(entity.getClass());
        requireKey(info, entity);
        try {
            database.delete(TableInfo.quote(info.name), TableInfo.quote(info.idColumn) + " = ?",
                    new String[]{String.valueOf(TableInfo.toSqlValue(info.getId(entity)))});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows of the entity's table that match the condition (all rows for null). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo info = table(entityType);
        String clause = whereBuilder == null || whereBuilder.getClause().isEmpty() ? null : whereBuilder.getClause();
        String[] args = null;
        if (clause != null) {
            List<Object> values = whereBuilder.getArgs();
            args = new String[values.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(values.get(i));
            }
        }
        try {
            database.delete(TableInfo.quote(info.name), clause, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    private static void requireKey(TableInfo info, Object entity) throws DbException {
        if (info.idField == null || info.getId(entity) == null) {
            throw new DbException("no key value in " + entity.getClass().getName());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector.limit(1), true);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, true);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        table(selector.getEntityType());
        String sql = selector.toSql("COUNT(*)");
        log(sql);
        try (Cursor cursor = database.rawQuery(sql, selector.getArgs())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, boolean resolveForeign) throws DbException {
        TableInfo info = table(selector.getEntityType());
        String sql = selector.toString();
        log(sql);
        List<T> result = new ArrayList<>();
        List<Map<Field, Object>> links = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, selector.getArgs())) {
            while (cursor.moveToNext()) {
                result.add((T) info.fromCursor(cursor));
                Map<Field, Object> link = new HashMap<>();
                for (Field f : info.foreignFields) {
                    int index = cursor.getColumnIndex(f.getAnnotation(Foreign.class).column());
                    if (index >= 0 && !cursor.isNull(index)) {
                        link.put(f, cursor.getString(index));
                    }
                }
                links.add(link);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (resolveForeign) {
            for (int i = 0; i < result.size(); i++) {
                for (Map.Entry<Field, Object> e : links.get(i).entrySet()) {
                    resolveLink(result.get(i), e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Fills a foreign field with the first entity of its type whose foreign column holds the value.
     * Only one level is followed, so entities that link each other do not recurse.
     */
    private void resolveLink(Object entity, Field field, Object value) throws DbException {
        Class<?> type = field.getType();
        Foreign foreign = field.getAnnotation(Foreign.class);
        if (!TableInfo.get(type).columns.containsKey(foreign.foreign())) {
            return;
        }
        List<Object> linked = query(Selector.from(type).where(foreign.foreign(), "=", value).limit(1), false);
        if (!linked.isEmpty()) {
            try {
                field.set(entity, linked.get(0));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    /** Runs one SQL statement that returns no rows. */
    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
