/*
 * Reads day prices from the database file that older app versions used, so they can be carried
 * into the current database. LegacyDataReader opens that file read-only only if it exists.
 * readDayPriceInfos and readDayPriceOthers then map every row of day_price_info and
 * day_price_other into entities. The caller finishes with either close, which keeps the file for a
 * later retry, or release, which also deletes it. After either one, both read methods return null.
 */
package com.evnevex.guide.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The day prices kept by earlier versions of the app, in their own database file with the same
 * tables. UserDatabase copies them over once; release() deletes the old file afterwards.
 */
public class LegacyUserData {

    /**
     * The file name is resolved in the app's database directory; both the constructor and release
     * depend on it.
     */
    static final String LEGACY_DB_NAME = "hbc_day_price.db";

    public static class LegacyDataReader {
        private final Context context;
        /**
         * Null when no old file exists, and again after close or release; every method checks it
         * before use.
         */
        private SQLiteDatabase database;

        public LegacyDataReader(Context context) {
            this.context = context;
            File file = context.getDatabasePath(LEGACY_DB_NAME);
            if (file.exists()) {
                // Opening read-only means this reader never changes the old file; only release
                // removes it. If the file exists but cannot be opened, openDatabase throws out of
                // the constructor.
                database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            }
        }

        /**
         * Null when there is no old file.
         */
        public List<DayPriceInfo> readDayPriceInfos() {
            if (database == null) {
                return null;
            }
            List<DayPriceInfo> list = new ArrayList<>();
            // Reads every row and finds each column by name with getColumnIndexOrThrow. A missing
            // column therefore throws IllegalArgumentException rather than filling the wrong
            // field.
            Cursor cursor = database.rawQuery("SELECT * FROM day_price_info", null);
            try {
                while (cursor.moveToNext()) {
                    DayPriceInfo info = new DayPriceInfo();
                    info.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    info.setGuideId(cursor.getString(cursor.getColumnIndexOrThrow("guideId")));
                    info.setOrderNo(cursor.getString(cursor.getColumnIndexOrThrow("orderNo")));
                    info.setDailyDate(cursor.getString(cursor.getColumnIndexOrThrow("dailyDate")));
                    info.setOverDistance(cursor.getInt(cursor.getColumnIndexOrThrow("overDistance")));
                    info.setUnitDistancePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unitDistancePrice")));
                    info.setOverDistancePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("overDistancePrice")));
                    info.setOverTime(cursor.getInt(cursor.getColumnIndexOrThrow("overTime")));
                    info.setUnitTimePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unitTimePrice")));
                    info.setOverTimePrice(cursor.getDouble(cursor.getColumnIndexOrThrow("overTimePrice")));
                    // The old table stores the night-service flag as an integer: any non-zero
                    // value becomes true and 0 becomes false.
                    info.setNightServer(cursor.getInt(cursor.getColumnIndexOrThrow("isNightServer")) != 0);
                    info.setNightFee(cursor.getDouble(cursor.getColumnIndexOrThrow("nightFee")));
                    info.setApplyfee(cursor.getDouble(cursor.getColumnIndexOrThrow("applyfee")));
                    info.setOtherFee1(cursor.getDouble(cursor.getColumnIndexOrThrow("otherFee1")));
                    list.add(info);
                }
            } finally {
                // Closing in finally frees the cursor even when a column lookup throws partway
                // through the rows.
                cursor.close();
            }
            return list;
        }

        public List<DayPriceOther> readDayPriceOthers() {
            if (database == null) {
                return null;
            }
            List<DayPriceOther> list = new ArrayList<>();
            Cursor cursor = database.rawQuery("SELECT * FROM day_price_other", null);
            try {
                while (cursor.moveToNext()) {
                    DayPriceOther other = new DayPriceOther();
                    other.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    // day_price_id links each extra fee to the DayPriceInfo row with that id. Both
                    // ids are copied unchanged, so the link holds after the copy.
                    other.setDayPriceId(cursor.getInt(cursor.getColumnIndexOrThrow("day_price_id")));
                    other.setName(cursor.getString(cursor.getColumnIndexOrThrow("day_price_other_name")));
                    other.setValue(cursor.getDouble(cursor.getColumnIndexOrThrow("day_price_other_value")));
                    list.add(other);
                }
            } finally {
                cursor.close();
            }
            return list;
        }

        /**
         * Closes the old file without deleting it, so a failed import can run again later.
         */
        public void close() {
            if (database != null) {
                database.close();
                database = null;
            }
        }

        /**
         * Deletes the old file only when it is still open. A second call, or a call after close,
         * leaves any file on disk.
         */
        public void release() {
            if (database != null) {
                database.close();
                database = null;
                context.deleteDatabase(LEGACY_DB_NAME);
            }
        }
    }
}
