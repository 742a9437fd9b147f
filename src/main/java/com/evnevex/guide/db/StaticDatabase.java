/*
 * Declares the Room database, at schema version 1, that holds the country, world city and airport
 * tables in common_data.db, and hands out one shared instance with a DAO per table. Callers reach
 * the tables only through getDatabase and the abstract DAO getters.
 */
package com.evnevex.guide.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.AirPort;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.data.entity.WorldCity;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.AirPortDao;
import app.data.CountryDao;
import app.data.WorldCityDao;

@Database(entities = {Country.class,WorldCity.class, AirPort.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class StaticDatabase extends RoomDatabase {

    private static volatile StaticDatabase instance;
    public abstract CountryDao getCountryDao();
    public abstract WorldCityDao getWorldCityDao();
    public abstract AirPortDao getAirPortDao();

    public static StaticDatabase getDatabase() {
        // Double-checked locking on the volatile field: the unlocked check skips the lock once the
        // database is built, and the locked check stops two threads that both saw null from
        // building two instances.
        if (instance == null) {
            synchronized (StaticDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(HBCApplication.instance, StaticDatabase.class,"common_data.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            int version = database.getVersion();
            Log.e("gapp room", "version:" + version);
        }
    };

}
