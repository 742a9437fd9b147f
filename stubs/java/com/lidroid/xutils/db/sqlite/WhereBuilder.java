/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Own code: the WHERE clause
 * of a Selector, with every value bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Conditions joined by AND / OR. An operator is "=", "!=" or "<>", "<", ">", "<=", ">=", "like",
 * "not like" or "in"/"not in" (with a collection or array); "=" and "!=" with null become IS NULL
 * and IS NOT NULL.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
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

    private WhereBuilder append(String join, String column, String op, Object value) {
        if (clause.length() > 0 && join != null) {
            clause.append(' ').append(join).append(' ');
        }
        String o = op.trim().toUpperCase(java.util.Locale.ROOT);
        clause.append(TableInfo.quote(column));
        if (value == null && (o.equals("=") || o.equals("=="))) {
            clause.append(" IS NULL");
        } else if (value == null && (o.equals("!=") || o.equals("<>"))) {
            clause.append(" IS NOT NULL");
        } else if (o.equals("IN") || o.equals("NOT IN")) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            clause.append(' ').append(o).append(" (");
            for (int i = 0; i < items.size(); i++) {
                clause.append(i == 0 ? "?" : ", ?");
                args.add(TableInfo.toSqlValue(items.get(i)));
            }
            clause.append(')');
        } else {
            clause.append(' ').append(o).append(" ?");
            args.add(TableInfo.toSqlValue(value));
        }
        return this;
    }

    public int getWhereItemSize() {
        return args.size();
    }

    /** The clause text, with one "?" per bound value. */
    public String getClause() {
        return clause.toString();
    }

    /** The bound values, in the order of the "?" marks. */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
