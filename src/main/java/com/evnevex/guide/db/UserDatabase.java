/*
 * Declares the Room database, at schema version 2, that stores day price records and their extra
 * charge rows in hbc_user.db, and hands out one shared instance with a DAO for each table.
 * Building that instance also registers the step from version 1 to 2 and tries once to copy rows
 * from the legacy store into the new tables.
 */
package com.evnevex.guide.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;
import com.evnevex.tools.Logger;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.DayPriceInfoDao;
import app.data.DayPriceOtherDao;

import java.util.List;

@Database(entities = {DayPriceInfo.class, DayPriceOther.class}, version = 2, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class UserDatabase extends RoomDatabase {

    private final static String DB_NAME = "hbc_user.db";

    private static volatile UserDatabase instance;
    public abstract DayPriceInfoDao getDayPriceInfoDao();
    public abstract DayPriceOtherDao getDayPriceOtherDao();

    public static UserDatabase getDatabase() {
        if (instance == null) {
            synchronized (UserDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(HBCApplication.instance, UserDatabase.class, DB_NAME)
                            .addMigrations(MIGRATION_1_2)
                            .allowMainThreadQueries()
                            .build();
                    // Runs after instance is assigned and still inside the lock, so the
                    // getDatabase calls inside importOldData return this instance at once instead
                    // of building again; the lock is reentrant for the same thread. Because this
                    // branch runs only while instance is null, the import is attempted once per
                    // process.
                    importOldData();
                }
            }
        }
        return instance;
    }

    // Only logs and changes no table, so a version 1 file must already match the version 2 schema,
    // or Room's check after migrating throws.
    final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            int version = database.getVersion();
            Log.e("gapp room", "version:" + version);
        }
    };

    final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            int version = database.getVersion();
            Log.e("gapp room", "version:" + version);
        }
    };

    // Copies day price records from the legacy storage into this database.
    private static void importOldData() {
        // Any exception from reading, inserting or closing is caught and only logged below, so
        // getDatabase still returns the built database.
        try {
            LegacyUserData.LegacyDataReader reader = new LegacyUserData.LegacyDataReader(HBCApplication.instance);
            try {
                List<DayPriceInfo> dayPriceInfos = reader.readDayPriceInfos();
                if (dayPriceInfos != null && dayPriceInfos.size() > 0) {
                    getDatabase().getDayPriceInfoDao().insertDayPriceInfos(dayPriceInfos.toArray(new DayPriceInfo[dayPriceInfos.size()]));

                    // Extra charge rows are read and inserted only when at least one day price
                    // record was imported.
                    List<DayPriceOther> dayPriceOthers =  reader.readDayPriceOthers();
                    if (dayPriceOthers != null && dayPriceInfos.size() > 0) {
                        getDatabase().getDayPriceOtherDao().insert(dayPriceOthers.toArray(new DayPriceOther[dayPriceOthers.size()]));
                    }
                }
                // Deletes the old file only once its rows are imported.
                reader.release();
            } finally {
                // Closes the old file when an exception is thrown above, keeping its rows.
                reader.close();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
