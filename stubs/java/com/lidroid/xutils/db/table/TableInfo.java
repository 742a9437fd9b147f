/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Own code: how DbUtils maps
 * an entity class to a SQLite table (helper of the stand-in, not called by the app).
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table of an entity class: its name, its key and its columns. Fields with @Column, and plain
 * fields of a storable type that are neither static nor transient, are columns (named by the
 * annotation or the field). The key is the @Id field, else a field named "id" or "_id"; an int or
 * long key autoincrements. A @Foreign field stores the linked entity's value in its column unless
 * a plain column already maps that column.
 */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    public final Class<?> type;
    public final String name;
    public final Field idField;
    public final String idColumn;
    /** Column name to field, key included. */
    public final Map<String, Field> columns;
    /** Foreign fields whose column is not also a plain column, by column name. */
    public final Map<String, Field> foreignColumns;
    /** Every foreign field. */
    public final List<Field> foreignFields;

    private TableInfo(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        this.name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
        Map<String, Field> cols = new LinkedHashMap<>();
        List<Field> foreign = new ArrayList<>();
        Field key = null;
        String keyColumn = null;
        Field implicitKey = null;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                if (f.getAnnotation(Foreign.class) != null) {
                    foreign.add(f);
                    continue;
                }
                Id id = f.getAnnotation(Id.class);
                Column column = f.getAnnotation(Column.class);
                if (id == null && column == null && !isStorable(f.getType())) {
                    continue;
                }
                String colName = id != null && id.column().length() > 0 ? id.column()
                        : column != null && column.column().length() > 0 ? column.column() : f.getName();
                if (id != null) {
                    key = f;
                    keyColumn = colName;
                } else if (implicitKey == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                    implicitKey = f;
                }
                cols.put(colName, f);
            }
        }
        if (key == null && implicitKey != null) {
            key = implicitKey;
            for (Map.Entry<String, Field> e : cols.entrySet()) {
                if (e.getValue() == implicitKey) {
                    keyColumn = e.getKey();
                }
            }
        }
        Map<String, Field> foreignCols = new LinkedHashMap<>();
        for (Field f : foreign) {
            String col = f.getAnnotation(Foreign.class).column();
            if (!cols.containsKey(col)) {
                foreignCols.put(col, f);
            }
        }
        this.idField = key;
        this.idColumn = keyColumn;
        this.columns = Collections.unmodifiableMap(cols);
        this.foreignColumns = Collections.unmodifiableMap(foreignCols);
        this.foreignFields = Collections.unmodifiableList(foreign);
    }

    public static TableInfo get(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    static boolean isStorable(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Float.class || t == Double.class || t == Boolean.class
                || t == Character.class || Date.class.isAssignableFrom(t) || t == byte[].class;
    }

    public boolean isAutoIncrement() {
        if (idField == null) {
            return false;
        }
        Class<?> t = idField.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            if (e.getValue() == idField) {
                sb.append(" PRIMARY KEY");
                if (isAutoIncrement()) {
                    sb.append(" AUTOINCREMENT");
                }
            }
        }
        for (String col : foreignColumns.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(quote(col)).append(" TEXT");
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public Object getId(Object entity) {
        return idField == null ? null : read(idField, entity);
    }

    /** True when the key is an autoincrement number that has not been assigned yet. */
    public boolean hasUnassignedId(Object entity) {
        if (!isAutoIncrement()) {
            return false;
        }
        Object id = getId(entity);
        return id == null || ((Number) id).longValue() == 0;
    }

    public void setId(Object entity, long rowId) {
        Class<?> t = idField.getType();
        try {
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) rowId);
            } else {
                idField.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Values of the entity, leaving out an unassigned autoincrement key. */
    public ContentValues toValues(Object entity, String... onlyColumns) {
        ContentValues values = new ContentValues();
        List<String> only = onlyColumns == null || onlyColumns.length == 0 ? null : java.util.Arrays.asList(onlyColumns);
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Field f = e.getValue();
            if (f == idField && hasUnassignedId(entity)) {
                continue;
            }
            if (only != null && f != idField && !only.contains(e.getKey())) {
                continue;
            }
            put(values, e.getKey(), read(f, entity));
        }
        for (Map.Entry<String, Field> e : foreignColumns.entrySet()) {
            if (only != null && !only.contains(e.getKey())) {
                continue;
            }
            Object linked = read(e.getValue(), entity);
            Object value = null;
            if (linked != null) {
                String foreignColumn = e.getValue().getAnnotation(Foreign.class).foreign();
                Field target = get(linked.getClass()).columns.get(foreignColumn);
                value = target == null ? null : read(target, linked);
            }
            put(values, e.getKey(), value);
        }
        return values;
    }

    public static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value as SQLite stores it (numbers, text, blobs), for binding as a query argument. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return value;
    }

    private static void put(ContentValues values, String key, Object value) {
        value = toSqlValue(value);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    /** A new entity filled from the cursor's current row (foreign fields are left to the caller). */
    public Object fromCursor(Cursor cursor) {
        Object entity;
        try {
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no no-argument constructor in " + type, e);
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            int index = cursor.getColumnIndex(e.getKey());
            if (index < 0) {
                continue;
            }
            try {
                Object value = readColumn(cursor, index, e.getValue().getType());
                if (value != null || !e.getValue().getType().isPrimitive()) {
                    e.getValue().set(entity, value);
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return entity;
    }

    public static Object readColumn(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return null;
        }
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == java.sql.Date.class) {
            return new java.sql.Date(c.getLong(i));
        }
        if (Date.class.isAssignableFrom(t)) {
            return new Date(c.getLong(i));
        }
        if (t == byte[].class) {
            return c.getBlob(i);
        }
        return c.getString(i);
    }
}
