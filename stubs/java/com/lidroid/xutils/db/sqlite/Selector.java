/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Own code written from this
 * app's callers: a query on one entity table for DbUtils.findAll / findFirst / count.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy.add(TableInfo.quote(columnName) + " ASC");
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(TableInfo.quote(columnName) + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The bound values of the WHERE clause, as strings for SQLiteDatabase.rawQuery. */
    public String[] getArgs() {
        if (where == null) {
            return new String[0];
        }
        List<Object> args = where.getArgs();
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }

    /** SQL selecting the given expression ("*" or "COUNT(*)"), with "?" for every value. */
    public String toSql(String what) {
        StringBuilder sb = new StringBuilder("SELECT ").append(what).append(" FROM ")
                .append(TableInfo.quote(TableInfo.get(entityType).name));
        if (where != null && where.getClause().length() > 0) {
            sb.append(" WHERE ").append(where.getClause());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit >= 0 || offset > 0) {
            sb.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // The SQL keeps a "?" for each WHERE value, so the text alone is not the full query, and
        // the values from getArgs must be bound with it. This differs from xUtils 2, whose
        // Selector.toString writes the values into the SQL text itself.
        return toSql("*");
    }
}
