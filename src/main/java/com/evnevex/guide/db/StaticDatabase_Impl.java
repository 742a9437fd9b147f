/*
 * Implements StaticDatabase on Room's runtime: createOpenHelper supplies the SQL that creates,
 * drops and checks the country, city_world and airport tables, createInvalidationTracker names the
 * tables whose changes observers can follow, and clearAllTables empties them. Room calls
 * createOpenHelper when the database is built, and the delegate's callbacks run when the file is
 * first created, opened or migrated. The three DAO getters share this object, and each builds its
 * DAO at most once.
 */
package com.evnevex.guide.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.AirPortDao;
import app.data.AirPortDaoImpl;
import app.data.CountryDao;
import app.data.CountryDaoImpl;
import app.data.WorldCityDao;
import app.data.WorldCityDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StaticDatabase_Impl extends StaticDatabase {
  /**
   * Set on the first call to the matching getter and reused after that; volatile so a thread that
   * reads it outside the lock sees a fully built DAO.
   */
  private volatile CountryDao countryDao;

  private volatile WorldCityDao worldCityDao;

  private volatile AirPortDao airPortDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version this code expects; the first hash string passed after the
    // delegate must equal the one createAllTables writes into room_master_table, which the open
    // helper compares to decide whether the file's schema matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column but the primary key is nullable TEXT, and validateMigration below expects exactly this
        // shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`country_id` INTEGER NOT NULL, `cn_name` TEXT, `en_name` TEXT, `initial` TEXT, `area_code` TEXT, PRIMARY KEY(`country_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city_world` (`city_id` INTEGER NOT NULL, `cn_name` TEXT, `area_code` TEXT, `initial` TEXT, `en_name` TEXT, `location` TEXT, `place_name` TEXT, `childseat_switch` TEXT, `group_id` TEXT, `is_daily` TEXT, `is_single` TEXT, `is_city_code` TEXT, `is_hot` TEXT, `hot_weight` TEXT, `daily_tip` TEXT, `guide_count` TEXT, `has_airport` TEXT, `neighbour_tip` TEXT, `is_passcity_hot` TEXT, `passcity_hot_weight` TEXT, `place_id` TEXT, `has_goods` TEXT, PRIMARY KEY(`city_id`))");
        // Unlike the other two tables, airport stores city_id and its switch and hot fields as
        // INTEGER NOT NULL, so SQLite rejects a row with null in any of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `airport` (`airport_id` INTEGER NOT NULL, `airport_name` TEXT, `area_code` TEXT, `city_initial` TEXT, `city_id` INTEGER NOT NULL, `city_name` TEXT, `airport_location` TEXT, `place_name` TEXT, `airport_code` TEXT, `childseat_switch` INTEGER NOT NULL, `banner_switch` INTEGER NOT NULL, `landing_visa_switch` INTEGER NOT NULL, `is_hot` INTEGER NOT NULL, `hot_weight` INTEGER NOT NULL, PRIMARY KEY(`airport_id`))");
        // room_master_table keeps a single row with id 42 holding the schema hash; INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dda498edb4928990556d55eeb0a078f1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and their rows; room_master_table is left for
        // createAllTables to overwrite when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `country`");
        _db.execSQL("DROP TABLE IF EXISTS `city_world`");
          _db.execSQL("DROP TABLE IF EXISTS `airport`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Each RoomDatabase.Callback registered on the builder gets onCreate after the tables
        // exist; getDatabase adds none, so for the instance it builds this loop does nothing.
        if (StaticDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StaticDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) StaticDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised before the callbacks run,
        // so a callback that queries or observes tables works on the open database.
        StaticDatabase_Impl.this.mDatabase = _db;
        StaticDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (StaticDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StaticDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) StaticDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Called before any Migration object runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }


      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected column is given as name, SQL type, not-null flag and primary key position,
        // 0 meaning not part of the key; the map sizes 5, 22 and 14 equal the column counts of the
        // three tables. After a migration the table read back from the file must equal this
        // description, or opening fails with the message below.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(5);
        _columnsCountry.put("country_id", new TableInfo.Column("country_id", "INTEGER", true, 1));
        _columnsCountry.put("cn_name", new TableInfo.Column("cn_name", "TEXT", false, 0));
        _columnsCountry.put("en_name", new TableInfo.Column("en_name", "TEXT", false, 0));
        _columnsCountry.put("initial", new TableInfo.Column("initial", "TEXT", false, 0));
        _columnsCountry.put("area_code", new TableInfo.Column("area_code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "country");
        // The comparison covers the columns, so a migration that leaves an extra, missing or
        // retyped column fails here.
        if (! _infoCountry.equals(_existingCountry)) {
          throw new IllegalStateException("Migration didn't properly handle country(com.evnevex.guide.data.entity.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, TableInfo.Column> _columnsWorldCity = new HashMap<String, TableInfo.Column>(22);
        _columnsWorldCity.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 1));
        _columnsWorldCity.put("cn_name", new TableInfo.Column("cn_name", "TEXT", false, 0));
        _columnsWorldCity.put("area_code", new TableInfo.Column("area_code", "TEXT", false, 0));
        _columnsWorldCity.put("initial", new TableInfo.Column("initial", "TEXT", false, 0));
        _columnsWorldCity.put("en_name", new TableInfo.Column("en_name", "TEXT", false, 0));
        _columnsWorldCity.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsWorldCity.put("place_name", new TableInfo.Column("place_name", "TEXT", false, 0));
        _columnsWorldCity.put("childseat_switch", new TableInfo.Column("childseat_switch", "TEXT", false, 0));
        _columnsWorldCity.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsWorldCity.put("is_daily", new TableInfo.Column("is_daily", "TEXT", false, 0));
        _columnsWorldCity.put("is_single", new TableInfo.Column("is_single", "TEXT", false, 0));
        _columnsWorldCity.put("is_city_code", new TableInfo.Column("is_city_code", "TEXT", false, 0));
        _columnsWorldCity.put("is_hot", new TableInfo.Column("is_hot", "TEXT", false, 0));
        _columnsWorldCity.put("hot_weight", new TableInfo.Column("hot_weight", "TEXT", false, 0));
        _columnsWorldCity.put("daily_tip", new TableInfo.Column("daily_tip", "TEXT", false, 0));
        _columnsWorldCity.put("guide_count", new TableInfo.Column("guide_count", "TEXT", false, 0));
        _columnsWorldCity.put("has_airport", new TableInfo.Column("has_airport", "TEXT", false, 0));
        _columnsWorldCity.put("neighbour_tip", new TableInfo.Column("neighbour_tip", "TEXT", false, 0));
        _columnsWorldCity.put("is_passcity_hot", new TableInfo.Column("is_passcity_hot", "TEXT", false, 0));
        _columnsWorldCity.put("passcity_hot_weight", new TableInfo.Column("passcity_hot_weight", "TEXT", false, 0));
        _columnsWorldCity.put("place_id", new TableInfo.Column("place_id", "TEXT", false, 0));
        _columnsWorldCity.put("has_goods", new TableInfo.Column("has_goods", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorldCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorldCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorldCity = new TableInfo("city_world", _columnsWorldCity, _foreignKeysWorldCity, _indicesWorldCity);
        final TableInfo _existingWorldCity = TableInfo.read(_db, "city_world");
        if (! _infoWorldCity.equals(_existingWorldCity)) {
          throw new IllegalStateException("Migration didn't properly handle city_world(com.evnevex.guide.data.entity.WorldCity).\n"
                  + " Expected:\n" + _infoWorldCity + "\n"
                  + " Found:\n" + _existingWorldCity);
        }
        final HashMap<String, TableInfo.Column> _columnsAirport = new HashMap<String, TableInfo.Column>(14);
        _columnsAirport.put("airport_id", new TableInfo.Column("airport_id", "INTEGER", true, 1));
        _columnsAirport.put("airport_name", new TableInfo.Column("airport_name", "TEXT", false, 0));
        _columnsAirport.put("area_code", new TableInfo.Column("area_code", "TEXT", false, 0));
        _columnsAirport.put("city_initial", new TableInfo.Column("city_initial", "TEXT", false, 0));
        // city_id is INTEGER and not null but has key position 0, not 1, because it is an ordinary
        // column here; only airport_id is the key.
        _columnsAirport.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 0));
        _columnsAirport.put("city_name", new TableInfo.Column("city_name", "TEXT", false, 0));
        _columnsAirport.put("airport_location", new TableInfo.Column("airport_location", "TEXT", false, 0));
        _columnsAirport.put("place_name", new TableInfo.Column("place_name", "TEXT", false, 0));
        _columnsAirport.put("airport_code", new TableInfo.Column("airport_code", "TEXT", false, 0));
        _columnsAirport.put("childseat_switch", new TableInfo.Column("childseat_switch", "INTEGER", true, 0));
        _columnsAirport.put("banner_switch", new TableInfo.Column("banner_switch", "INTEGER", true, 0));
        _columnsAirport.put("landing_visa_switch", new TableInfo.Column("landing_visa_switch", "INTEGER", true, 0));
        _columnsAirport.put("is_hot", new TableInfo.Column("is_hot", "INTEGER", true, 0));
        _columnsAirport.put("hot_weight", new TableInfo.Column("hot_weight", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAirport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAirport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAirport = new TableInfo("airport", _columnsAirport, _foreignKeysAirport, _indicesAirport);
        final TableInfo _existingAirport = TableInfo.read(_db, "airport");
        if (! _infoAirport.equals(_existingAirport)) {
          throw new IllegalStateException("Migration didn't properly handle airport(com.evnevex.guide.data.bean.AirPort).\n"
                  + " Expected:\n" + _infoAirport + "\n"
                  + " Found:\n" + _existingAirport);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

    }, "dda498edb4928990556d55eeb0a078f1", "a72a7542d1bf669f8be1ea49658ddfc6");
    // The delegate is wrapped in a SQLite open-helper configuration that uses the name from the
    // Room builder, common_data.db for the instance getDatabase builds, and the factory from that
    // configuration opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Observers are notified only for the tables named here, and these names must match the table
    // names in the SQL above; there are no shadow tables or views, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "country","city_world","airport");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes run in one transaction, so if one throws, endTransaction in the finally
      // block rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `city_world`");
        _db.execSQL("DELETE FROM `airport`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back into the main
      // file and VACUUM then shrinks it; VACUUM is skipped while an outer transaction is still
      // open because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CountryDao getCountryDao() {
    // Double-checked locking: the unlocked read returns an existing DAO without taking the lock,
    // and the locked re-check keeps two threads from each building one. The other two getters
    // follow the same pattern, all locking on this database object.
    if (countryDao != null) {
      return countryDao;
    } else {
      synchronized(this) {
        if(countryDao == null) {
          countryDao = new CountryDaoImpl(this);
        }
        return countryDao;
      }
    }
  }

  @Override
  public WorldCityDao getWorldCityDao() {
    if (worldCityDao != null) {
      return worldCityDao;
    } else {
      synchronized(this) {
        if(worldCityDao == null) {
          worldCityDao = new WorldCityDao_Impl(this);
        }
        return worldCityDao;
      }
    }
  }

    @Override
    public AirPortDao getAirPortDao() {
        if (airPortDao != null) {
            return airPortDao;
        } else {
            synchronized(this) {
                if(airPortDao == null) {
                    airPortDao = new AirPortDaoImpl(this);
                }
                return airPortDao;
            }
        }
    }

}
