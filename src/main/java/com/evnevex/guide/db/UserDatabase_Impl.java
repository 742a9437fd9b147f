/*
 * Implements UserDatabase on Room's runtime for schema version 2: it supplies the SQL that creates
 * and drops day_price_info and day_price_other, a check of both tables after a migration, the
 * table list for change tracking, a method that empties both tables, and lazily built DAOs. Room
 * calls createOpenHelper when getDatabase builds the database, and the delegate's callbacks run
 * when the file is created, opened, upgraded from version 1 or checked.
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

import app.data.DayPriceInfoDao;
import app.data.DayPriceInfoDaoImpl;
import app.data.DayPriceOtherDao;
import app.data.DayPriceOtherDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UserDatabase_Impl extends UserDatabase {
  private volatile DayPriceInfoDao dayPriceInfoDao;

  private volatile DayPriceOtherDao dayPriceOtherDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version here must match the @Database version on UserDatabase; a file at version 1 is
    // upgraded through the registered migration, and the first hash string must equal the one
    // written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so SQLite assigns increasing ids and does not reuse those of
        // deleted rows; the count, price and fee columns are NOT NULL, while guideId, orderNo and
        // dailyDate may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `day_price_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guideId` TEXT, `orderNo` TEXT, `dailyDate` TEXT, `overDistance` INTEGER NOT NULL, `unitDistancePrice` REAL NOT NULL, `overDistancePrice` REAL NOT NULL, `overTime` INTEGER NOT NULL, `unitTimePrice` REAL NOT NULL, `overTimePrice` REAL NOT NULL, `isNightServer` INTEGER NOT NULL, `nightFee` REAL NOT NULL, `applyfee` REAL NOT NULL, `otherFee1` REAL NOT NULL)");
        // No foreign key is declared on day_price_id, and validateMigration below expects none, so
        // SQLite enforces no link between the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `day_price_other` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day_price_id` INTEGER NOT NULL, `day_price_other_name` TEXT, `day_price_other_value` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash; on later opens it is compared with the expected hash, and
        // a mismatch stops the database from opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf7ca2b18cf073e5a9663b648a653b12')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Deletes both tables and their rows; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `day_price_info`");
        _db.execSQL("DROP TABLE IF EXISTS `day_price_other`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (UserDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UserDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and change tracking set up before any registered callback
        // runs, so callbacks can already query and observe.
        UserDatabase_Impl.this.mDatabase = _db;
        UserDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (UserDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UserDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UserDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected columns of day_price_info as name, type, not-null flag and primary key
        // position; id is the only key column, at position 1, and the 14 entries match the CREATE
        // statement. The table read from the file after migrating must equal this, or opening
        // fails with IllegalStateException.
        final HashMap<String, TableInfo.Column> _columnsDayPriceInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsDayPriceInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDayPriceInfo.put("guideId", new TableInfo.Column("guideId", "TEXT", false, 0));
        _columnsDayPriceInfo.put("orderNo", new TableInfo.Column("orderNo", "TEXT", false, 0));
        _columnsDayPriceInfo.put("dailyDate", new TableInfo.Column("dailyDate", "TEXT", false, 0));
        _columnsDayPriceInfo.put("overDistance", new TableInfo.Column("overDistance", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("unitDistancePrice", new TableInfo.Column("unitDistancePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overDistancePrice", new TableInfo.Column("overDistancePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overTime", new TableInfo.Column("overTime", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("unitTimePrice", new TableInfo.Column("unitTimePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overTimePrice", new TableInfo.Column("overTimePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("isNightServer", new TableInfo.Column("isNightServer", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("nightFee", new TableInfo.Column("nightFee", "REAL", true, 0));
        _columnsDayPriceInfo.put("applyfee", new TableInfo.Column("applyfee", "REAL", true, 0));
        _columnsDayPriceInfo.put("otherFee1", new TableInfo.Column("otherFee1", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDayPriceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDayPriceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDayPriceInfo = new TableInfo("day_price_info", _columnsDayPriceInfo, _foreignKeysDayPriceInfo, _indicesDayPriceInfo);
        final TableInfo _existingDayPriceInfo = TableInfo.read(_db, "day_price_info");
        if (! _infoDayPriceInfo.equals(_existingDayPriceInfo)) {
          throw new IllegalStateException("Migration didn't properly handle day_price_info(com.evnevex.guide.data.entity.DayPriceInfo).\n"
                  + " Expected:\n" + _infoDayPriceInfo + "\n"
                  + " Found:\n" + _existingDayPriceInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDayPriceOther = new HashMap<String, TableInfo.Column>(4);
        _columnsDayPriceOther.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // day_price_id and day_price_other_value are not null, so a migrated table where either
        // allows null fails this check.
        _columnsDayPriceOther.put("day_price_id", new TableInfo.Column("day_price_id", "INTEGER", true, 0));
        _columnsDayPriceOther.put("day_price_other_name", new TableInfo.Column("day_price_other_name", "TEXT", false, 0));
        _columnsDayPriceOther.put("day_price_other_value", new TableInfo.Column("day_price_other_value", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDayPriceOther = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDayPriceOther = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDayPriceOther = new TableInfo("day_price_other", _columnsDayPriceOther, _foreignKeysDayPriceOther, _indicesDayPriceOther);
        final TableInfo _existingDayPriceOther = TableInfo.read(_db, "day_price_other");
        if (! _infoDayPriceOther.equals(_existingDayPriceOther)) {
          throw new IllegalStateException("Migration didn't properly handle day_price_other(com.evnevex.guide.data.entity.DayPriceOther).\n"
                  + " Expected:\n" + _infoDayPriceOther + "\n"
                  + " Found:\n" + _existingDayPriceOther);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

    }, "cf7ca2b18cf073e5a9663b648a653b12", "3a4fd39229cfc928ffb9eaaa93b56fd6");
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
    // Only changes to these two tables reach observers; the names must match the table names in
    // the SQL above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "day_price_info","day_price_other");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share a transaction, so a failure in the second rolls back the first when
      // endTransaction runs in finally.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `day_price_info`");
      _db.execSQL("DELETE FROM `day_price_other`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no outer transaction is open, since SQLite refuses to vacuum inside
      // one; the checkpoint before it moves WAL pages into the main file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DayPriceInfoDao getDayPriceInfoDao() {
    // Same double-checked locking as the other getter: a set DAO is returned without locking,
    // otherwise the locked re-check builds it once for this database object.
    if (dayPriceInfoDao != null) {
      return dayPriceInfoDao;
    } else {
      synchronized(this) {
        if(dayPriceInfoDao == null) {
          dayPriceInfoDao = new DayPriceInfoDaoImpl(this);
        }
        return dayPriceInfoDao;
      }
    }
  }

  @Override
  public DayPriceOtherDao getDayPriceOtherDao() {
    if (dayPriceOtherDao != null) {
      return dayPriceOtherDao;
    } else {
      synchronized(this) {
        if(dayPriceOtherDao == null) {
          dayPriceOtherDao = new DayPriceOtherDao_Impl(this);
        }
        return dayPriceOtherDao;
      }
    }
  }
}
