package com.evnevex.guide.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import av.f_2;

import aw.c_2;
import aw.d_2;

import app.data.DayPriceInfoDao;
import app.data.DayPriceInfoDaoImpl;
import app.data.DayPriceOtherDao;
import app.data.DayPriceOtherDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of UserDatabase for the two day price tables, with the same open, validate
 * and clear steps as the static database.
 */
public final class UserDatabase_Impl extends UserDatabase {
  private volatile DayPriceInfoDao dayPriceInfoDao;

  private volatile DayPriceOtherDao dayPriceOtherDao;

  @Override
  protected d_2 b(DatabaseConfiguration configuration) {
    // Delegate version 2 must equal the version in the Database annotation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void b(c_2 _db) {
        // id is AUTOINCREMENT, so SQLite never reuses an id from deleted rows.
        _db.c("CREATE TABLE IF NOT EXISTS `day_price_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guideId` TEXT, `orderNo` TEXT, `dailyDate` TEXT, `overDistance` INTEGER NOT NULL, `unitDistancePrice` REAL NOT NULL, `overDistancePrice` REAL NOT NULL, `overTime` INTEGER NOT NULL, `unitTimePrice` REAL NOT NULL, `overTimePrice` REAL NOT NULL, `isNightServer` INTEGER NOT NULL, `nightFee` REAL NOT NULL, `applyfee` REAL NOT NULL, `otherFee1` REAL NOT NULL)");
        // day_price_id links a row to day_price_info only by value; there is no foreign key, so
        // deleting a parent leaves these rows in place.
        _db.c("CREATE TABLE IF NOT EXISTS `day_price_other` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day_price_id` INTEGER NOT NULL, `day_price_other_name` TEXT, `day_price_other_value` REAL NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must match the first hash given to RoomOpenHelper below.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf7ca2b18cf073e5a9663b648a653b12')");
      }

      @Override
      public void a(c_2 _db) {
        _db.c("DROP TABLE IF EXISTS `day_price_info`");
        _db.c("DROP TABLE IF EXISTS `day_price_other`");
      }

      @Override
      protected void d(c_2 _db) {
        if (UserDatabase_Impl.this.d != null) {
          for (int _i = 0, _size = UserDatabase_Impl.this.d.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UserDatabase_Impl.this.d.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(c_2 _db) {
        UserDatabase_Impl.this.b = _db;
        UserDatabase_Impl.this.a(_db);
        if (UserDatabase_Impl.this.d != null) {
          for (int _i = 0, _size = UserDatabase_Impl.this.d.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UserDatabase_Impl.this.d.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void f(c_2 _db) {
        av.b_2.a(_db);
      }

      // Checks both tables after creation or migration; a mismatch in any column throws and the
      // database is not opened.
      @Override
      protected void e(c_2 _db) {
        final HashMap<String, f_2.a_2> _columnsDayPriceInfo = new HashMap<String, f_2.a_2>(14);
        // Primary key position 1 marks id as the only key column.
        _columnsDayPriceInfo.put("id", new f_2.a_2("id", "INTEGER", true, 1));
        _columnsDayPriceInfo.put("guideId", new f_2.a_2("guideId", "TEXT", false, 0));
        _columnsDayPriceInfo.put("orderNo", new f_2.a_2("orderNo", "TEXT", false, 0));
        _columnsDayPriceInfo.put("dailyDate", new f_2.a_2("dailyDate", "TEXT", false, 0));
        _columnsDayPriceInfo.put("overDistance", new f_2.a_2("overDistance", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("unitDistancePrice", new f_2.a_2("unitDistancePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overDistancePrice", new f_2.a_2("overDistancePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overTime", new f_2.a_2("overTime", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("unitTimePrice", new f_2.a_2("unitTimePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("overTimePrice", new f_2.a_2("overTimePrice", "REAL", true, 0));
        _columnsDayPriceInfo.put("isNightServer", new f_2.a_2("isNightServer", "INTEGER", true, 0));
        _columnsDayPriceInfo.put("nightFee", new f_2.a_2("nightFee", "REAL", true, 0));
        _columnsDayPriceInfo.put("applyfee", new f_2.a_2("applyfee", "REAL", true, 0));
        _columnsDayPriceInfo.put("otherFee1", new f_2.a_2("otherFee1", "REAL", true, 0));
        final HashSet<f_2.b_2> _foreignKeysDayPriceInfo = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesDayPriceInfo = new HashSet<f_2.d_2>(0);
        final f_2 _infoDayPriceInfo = new f_2("day_price_info", _columnsDayPriceInfo, _foreignKeysDayPriceInfo, _indicesDayPriceInfo);
        final f_2 _existingDayPriceInfo = f_2.a(_db, "day_price_info");
        if (! _infoDayPriceInfo.equals(_existingDayPriceInfo)) {
          throw new IllegalStateException("Migration didn't properly handle day_price_info(com.evnevex.guide.data.entity.DayPriceInfo).\n"
                  + " Expected:\n" + _infoDayPriceInfo + "\n"
                  + " Found:\n" + _existingDayPriceInfo);
        }
        final HashMap<String, f_2.a_2> _columnsDayPriceOther = new HashMap<String, f_2.a_2>(4);
        _columnsDayPriceOther.put("id", new f_2.a_2("id", "INTEGER", true, 1));
        // Declared without a foreign key, matching the empty foreign key set below.
        _columnsDayPriceOther.put("day_price_id", new f_2.a_2("day_price_id", "INTEGER", true, 0));
        _columnsDayPriceOther.put("day_price_other_name", new f_2.a_2("day_price_other_name", "TEXT", false, 0));
        _columnsDayPriceOther.put("day_price_other_value", new f_2.a_2("day_price_other_value", "REAL", true, 0));
        final HashSet<f_2.b_2> _foreignKeysDayPriceOther = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesDayPriceOther = new HashSet<f_2.d_2>(0);
        final f_2 _infoDayPriceOther = new f_2("day_price_other", _columnsDayPriceOther, _foreignKeysDayPriceOther, _indicesDayPriceOther);
        final f_2 _existingDayPriceOther = f_2.a(_db, "day_price_other");
        if (! _infoDayPriceOther.equals(_existingDayPriceOther)) {
          throw new IllegalStateException("Migration didn't properly handle day_price_other(com.evnevex.guide.data.entity.DayPriceOther).\n"
                  + " Expected:\n" + _infoDayPriceOther + "\n"
                  + " Found:\n" + _existingDayPriceOther);
        }
      }

      @Override
      public void g(c_2 _db) {
      }

    }, "cf7ca2b18cf073e5a9663b648a653b12", "3a4fd39229cfc928ffb9eaaa93b56fd6");
    final d_2.b_2 _sqliteConfig = d_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    // Both tables notify observers; a new table must be added here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "day_price_info","day_price_other");
  }

  @Override
  public void f() {
    super.i();
    final c_2 _db = super.d().b();
    try {
      super.k();
      _db.c("DELETE FROM `day_price_info`");
      _db.c("DELETE FROM `day_price_other`");
      // Without this mark the finally block rolls back both deletes.
      super.o();
    } finally {
      super.l();
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public DayPriceInfoDao getDayPriceInfoDao() {
    // Double-checked lazy creation; the volatile field gives every thread the same DAO instance.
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
