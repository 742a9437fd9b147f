/*
 * Stores agent event records in one SQLite table and serves them back for reading and deletion.
 * insertEvents writes a whole batch in one transaction, stamping each row with the current
 * adjusted time, the current visit id and that visit's start time. Rows can be deleted one at a
 * time, all at once, or as whole sessions chosen by a timestamp limit or by the id of one of their
 * rows. replaceObservedValue rewrites the stored observation JSON of the rows of one session.
 * onUpgrade keeps the previous table as a backup and creates a fresh, empty one.
 */
package com.pelrovo.agent.android.ruem.agent;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.pelrovo.agent.android.ruem.util.GlobalConstants;
import com.pelrovo.agent.android.ruem.util.RuemUtils;

import java.util.Iterator;
import java.util.LinkedList;

@SuppressLint("DefaultLocale")
public class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "Db";

    private static final String TABLE_NAME = "Events";

    private static final String TIMESTAMP_COLUMN = "Cts";

    private static final String DELETED_ROWS_FORMAT = "Rows deleted: %d";

    public static final String ID_COLUMN = "Id";

    public static final String SESSION_COLUMN = "Sess";

    public static final String OBJECT_COLUMN = "Obcv";

    public static final String OPERATION_COLUMN = "Oa";

    public static final String VISIT_ID_COLUMN = "VisitId";

    public static final String VISIT_START_TIME_COLUMN = "VisitStartTime";

    public static final String EVENT_TYPE_COLUMN = "EvType";

    private static final String TAG = AgentConfig.tagPrefix + EventDatabaseHelper.class.getSimpleName();

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which moves all
     * stored events into the backup table and leaves the live table empty.
     */
    private static int DATABASE_VERSION = 1;

    /**
     * Placeholders are filled in the order of the argument list, so a new column needs both a
     * typed %s entry and an argument in the same position.
     */
    private static final String CREATE_TABLE_SQL =

            String
                    .format(
                            "create table %s (%s integer primary key autoincrement,%s integer not null,%s string not null,%s string not null,%s integer not null,%s integer not null,%s string not null,%s long not null );",
                            TABLE_NAME, ID_COLUMN, SESSION_COLUMN, OBJECT_COLUMN,
                            OPERATION_COLUMN, TIMESTAMP_COLUMN, EVENT_TYPE_COLUMN, VISIT_ID_COLUMN,
                            VISIT_START_TIME_COLUMN);

    public EventDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    private EventDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Counts rows through a compiled single-value statement, so an empty table gives 0.
     */
    public int getEventCount() throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "select count(*) from " + TABLE_NAME;
        SQLiteStatement statement = db.compileStatement(sql);
        int count = (int) statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Removes every row of each session that has at least one qualifying row, not just the
     * qualifying rows. With byTimestamp, id is a time limit: a session with one event stamped
     * before it loses all of its events, including newer ones. Otherwise id is a row id: if row 42
     * belongs to session 7, all of session 7 goes, and an id that is not in the table deletes
     * nothing.
     */
    public int deleteEvents(long id, boolean byTimestamp) throws Exception {
        int deleteCount = 0;
        String whereClause;

        // Delete whole sessions, selected either by a timestamp
        // limit or by the id of one of their events
        if (byTimestamp) {
            whereClause =
                    String.format(
                            "%s in (select %s from %s where (%s < \"%d\") group by %s)",
                            SESSION_COLUMN, SESSION_COLUMN, TABLE_NAME, TIMESTAMP_COLUMN, id,
                            SESSION_COLUMN);
        } else {
            whereClause =
                    String.format("%s in (select %s from %s where (%s = %d) group by %s)",
                            SESSION_COLUMN, SESSION_COLUMN, TABLE_NAME, ID_COLUMN, id,
                            SESSION_COLUMN);
        }

        deleteCount =
                getWritableDatabase().delete(TABLE_NAME, whereClause, null);

        if (AgentConfig.debug)
            AgentLog.debug(TAG, String.format(DELETED_ROWS_FORMAT, deleteCount));

        return deleteCount;
    }

    /**
     * Writes the batch in one transaction. If any record throws, for example one with a null
     * session, setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
     * The error is logged and not passed to the caller. A null list is ignored.
     */
    public void insertEvents(LinkedList<EventRecord> events) {
        if (events == null)
            return;
        Iterator<EventRecord> iterator = events.iterator();

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            while (iterator.hasNext()) {
                EventRecord record = iterator.next();

                // The stored time is taken when the row is written and shifted by the log's time
                // offset, not taken from the record, so rows of one batch get nearly equal times.
                long now = System.currentTimeMillis() + AgentLog.getTimeOffset();
                ContentValues values = new ContentValues();
                values.put(SESSION_COLUMN, Long.valueOf(record.session.sessionId));
                values.put(OBJECT_COLUMN, record.observation.toJson().toString());
                values.put(OPERATION_COLUMN, record.operation.toJson().toString());
                values.put(TIMESTAMP_COLUMN, Long.valueOf(now));
                // Visit id and start time are read from the current global visit at insert time,
                // so every row in a batch gets the visit that is active during the flush.
                values.put(VISIT_ID_COLUMN, GlobalConstants.currentUuid);
                values.put(EVENT_TYPE_COLUMN, record.operation.getEventType());
                values.put(VISIT_START_TIME_COLUMN,
                        RuemUtils.getVisitStartTime(GlobalConstants.currentUuid));
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AgentLog.error(TAG, "Error inserting batch record into database.", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception innerE) {
                AgentLog.error(TAG, "Database error.", innerE);
            }
        }
    }

    /**
     * Returns true only when a row with this id existed and was removed.
     */
    public boolean deleteEvent(long eventId) throws Exception {
        String whereClause;
        boolean successful = false;

        whereClause = ID_COLUMN + "=" + eventId;

        if (getWritableDatabase().delete(TABLE_NAME, whereClause, null) > 0)
            successful = true;

        return successful;
    }

    /**
     * Returns true only if every row of the session contained formerValue and its update changed a
     * row, and a session with no rows returns true. After one row fails, the flag stays false but
     * later rows are still rewritten. Example: if rows A and C contain the value and B does not, A
     * and C are updated, B clears the flag, and the result is false.
     */
    public boolean replaceObservedValue(long sessionToRelease, String formerValue, String newValue)
            throws Exception {
        boolean replaced;
        int updatedRecords = 0;
        replaced = true;

        // Open the database as read-write.
        // Find the event records that match
        // the occurrence of the session to release
        // and then find any that have the formerValue
        // in them.
        SQLiteDatabase db = getWritableDatabase();

        // @formatter:off
        Cursor sessions =
                db.query(true, TABLE_NAME, new String[] {
                        ID_COLUMN, OBJECT_COLUMN }, SESSION_COLUMN
                        + "=" + sessionToRelease, null, null, null,
                        null, null);
        // @formatter:on

        if (sessions == null) {
            return false;
        }

        int idColumnIndex = sessions.getColumnIndexOrThrow(ID_COLUMN);
        int obcvColumnIndex = sessions.getColumnIndexOrThrow(OBJECT_COLUMN);

        if (sessions.moveToFirst()) {
            do {
                long recordId = sessions.getLong(idColumnIndex);
                String observedValue = sessions.getString(obcvColumnIndex);

                // Replace the first occurrence of formerValue. A record
                // without it, or a failed update, makes the result false.
                if (observedValue.contains(formerValue)) {

                    StringBuilder b = new StringBuilder(observedValue);
                    int o = b.indexOf(formerValue);
                    // Only the first occurrence in each row changes: with formerValue old and
                    // newValue new, x=old;y=old becomes x=new;y=old.
                    b.replace(o, o + formerValue.length(), newValue);
                    ContentValues values = new ContentValues();
                    values.put(OBJECT_COLUMN, b.toString());

                    updatedRecords = db.update(TABLE_NAME, values, ID_COLUMN + "=" + recordId, null);
                    if (updatedRecords > 0 && replaced) {
                        // Inside a do-while, continue jumps to the moveToNext condition, so a
                        // successful row skips the line that clears the flag.
                        continue;
                    }
                }
                replaced = false;
            } while (sessions.moveToNext()); // While there's another record
        }
        // If the cursor is still viable then close it.
        if (sessions != null) {
            sessions.close();
        }
        return replaced;
    }

    /**
     * Returns false when the table was already empty, because no row was deleted.
     */
    public boolean deleteAllEvents() throws Exception {

        if (getWritableDatabase().delete(TABLE_NAME, null, null) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns distinct rows with every column, and the cursor already sits on the first row. On an
     * empty table moveToFirst fails, so callers must check the position or count before reading,
     * and they must close the cursor.
     */
    public Cursor queryEvents() throws Exception {
        Cursor events = null;

        events =
                getReadableDatabase().query(
                        true,
                        TABLE_NAME,
                        new String[] {
                                ID_COLUMN, SESSION_COLUMN, OBJECT_COLUMN, OPERATION_COLUMN, TIMESTAMP_COLUMN,
                                EVENT_TYPE_COLUMN, VISIT_ID_COLUMN, VISIT_START_TIME_COLUMN },
                        null, null, null, null, null, null);

        if (events != null) {
            events.moveToFirst();
        }
        return events;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A failed create is logged and not thrown, so the helper opens without an Events table
        // and later statements on it fail.
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            AgentLog.error(TAG, CREATE_TABLE_SQL, e);
        }
    }

    /**
     * Order matters: the old backup is dropped first so the rename does not collide with an
     * existing EventsBKP table, and then onCreate builds a new, empty Events table. Each step runs
     * even if the one before it failed and logged an error.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (AgentConfig.debug)
            AgentLog.debug(TAG, String.format(
                    "Upgrading Db.Table(%s.%s) from version %s to %s.", DB_NAME, TABLE_NAME,
                    oldVersion, newVersion));

        // Drop any previous backup table
        String sql = String.format("DROP TABLE IF EXISTS %sBKP", TABLE_NAME);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            AgentLog.error(TAG, sql, e);
        }

        // Rename the old table to be TableBKP
        sql = String.format("ALTER TABLE %s RENAME TO %sBKP", TABLE_NAME, TABLE_NAME);
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            AgentLog.error(TAG, sql, e);
        }

        // recreate the table
        try {
            onCreate(db);
        } catch (Exception e) {

            AgentLog.error(TAG, CREATE_TABLE_SQL, e);
        }

    }
}
