/*
 * Keeps a one-row SQLite table named Session, in the database file Sessions, that holds the
 * current session id. onCreate seeds the row with 0. Callers read the id through getSessionId and
 * replace it through updateSession.
 */
package com.pelrovo.agent.android.ruem.agent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The session counter: one row holding the id of the current session, counted up at each start.
 */
public class SessionStore extends SQLiteOpenHelper {
    private static final String TABLE = "Session";

    public SessionStore(Context context) {
        super(context, "Sessions", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (sessionid integer not null)");
        ContentValues values = new ContentValues();
        values.put("sessionid", 0L);
        db.insert(TABLE, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of schema version drops the table and seeds it again, so the stored id
        // restarts at 0.
        db.execSQL("drop table if exists " + TABLE);
        onCreate(db);
    }

    public Cursor querySession() {
        return getReadableDatabase().query(TABLE, new String[] {"sessionid"}, null, null, null, null, null);
    }

    public int updateSession(ContentValues values) {
        // The update has no where clause, so it changes every row.
        return getWritableDatabase().update(TABLE, values, null, null);
    }

    public boolean deleteSession(long id) {
        // Removes only rows holding exactly this id, and returns true when at least one was
        // removed.
        return getWritableDatabase().delete(TABLE, "sessionid=?", new String[] {String.valueOf(id)}) > 0;
    }

    public Long getSessionId() {
        try (Cursor cursor = querySession()) {
            // An empty table gives null rather than a number, for example after deleteSession has
            // removed the only row.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    public long countSessions() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
