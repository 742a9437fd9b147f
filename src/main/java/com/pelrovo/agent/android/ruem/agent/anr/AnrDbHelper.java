/*
 * Keeps ANR reports in a local SQLite table so that reports not yet delivered can be sent later.
 * AnrMonitor inserts one row per report, with the full JSON in the info column. sendCachedAnrs
 * merges the newest info documents into one payload, sends it and deletes the sent rows on
 * success, pruning week-old rows in the same pass.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnrDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "AnrDbHelper";

    public static final String DB_NAME = "PelroVoANRDB";

    public static final String TABLE_NAME = "anrInfo";

    public static final int DB_VERSION = 10;

    /**
     * id is the autoincrement key used for newest-first order and for deletion after sending; info
     * holds the serialized AnrInfo JSON.
     */
    private static final String CREATE_TABLE_SQL = String.format(
            "create table %s (%s integer primary key autoincrement,%s long not null,%s string not null,"
                    + "%s long not null,%s string not null,%s string not null);",
            TABLE_NAME, "id", "anrTime", "visitID", "visitStartTime", "stackTrace", "info");

    public AnrDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void sendCachedAnrs( ) {
        String anrTimeStr = "anrTime";
        String visitIDStr = "visitID";
        String visitStartTimeStr = "visitStartTime";
        String stackTraceStr = "stackTrace";
        String infoStr = "info";
        Cursor cursor;
        JSONObject obj = new JSONObject();
        JSONArray anrsArray = new JSONArray();
        try {
            String[] columns = {
                    "id", anrTimeStr, visitIDStr, visitStartTimeStr, stackTraceStr, infoStr
            };
            // Ordering by id descending returns the newest rows first; including id among the
            // columns keeps the distinct flag from merging rows.
            cursor = getReadableDatabase().query(true, TABLE_NAME,
                    columns, null, null, null, null, " id desc ", null);
            // The array is attached before it is filled; org.json keeps the reference, so
            // placeholders added in the loop still appear in obj.toString().
            obj.put("anrs", anrsArray);

        } catch (Exception e) {
            e.printStackTrace();
            AgentLog.debug(TAG, e.getMessage());
            return;
        }
        final ArrayList<String> cachedAnrs = new ArrayList<String>();
        ArrayList<Long> needDeleteIds = new ArrayList<Long>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                // Only rows with non-null info count toward the limit of ten; every row is still
                // checked for age below.
                if (cachedAnrs.size() < 10) {
                    String info = cursor.getString(cursor.getColumnIndex(infoStr));
                    if (null != info) {
                        // placeholder, replaced by the raw info JSON below
                        anrsArray.put("%s");
                        cachedAnrs.add(info);
                        needDeleteIds.add(id);
                    }
                }
                long anr = cursor.getLong(cursor.getColumnIndex(anrTimeStr));
                // 86400 * 7 * 1000 is 604,800,000 ms, seven days. The delete matches on anrTime,
                // so every row with that timestamp goes, including one already queued for sending.
                if (Math.abs(System.currentTimeMillis() - anr) > 86400 * 7 * 1000) {
                    getWritableDatabase().delete(TABLE_NAME, " anrTime =?  ", new String[]{
                            String.valueOf(anr)
                    });
                    AgentLog.debug(TAG, "delete cache anr =>" + anr);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        if (cachedAnrs.size() == 0) {
            AgentLog.debug(TAG, "no last cache anr info ");
            return;
        }

        // With two rows, obj.toString() gives {"anrs":["%s","%s"]}; stripping the quotes yields
        // {"anrs":[%s,%s]}, and String.format inserts each raw info string as a nested JSON object
        // rather than an escaped string.
        String msg = String.format(
                obj.toString().replace("\"%s\"", "%s"),
                cachedAnrs.toArray()
                );

        // -1 stands in for a row id because the payload covers several rows; on false the rows
        // stay cached for the next call.
        boolean flag = AgentConfig.sendAnrData(-1, msg);

        if (flag) {
            AgentLog.debug(TAG, "last cache anr send suc ,delete cache ! ");
            for (int i = 0; i < needDeleteIds.size(); i++) {
                getWritableDatabase().delete(TABLE_NAME, " id=?  ",
                        new String[]{
                                String.valueOf(needDeleteIds.get(i))
                        });
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (Exception e) {
            AgentLog.error(TAG, CREATE_TABLE_SQL, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every cached report and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
