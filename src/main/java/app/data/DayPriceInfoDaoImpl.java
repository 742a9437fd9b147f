/*
 * Persists and reads per-day price rows in day_price_info through Room. The constructor builds two
 * statement adapters that map a DayPriceInfo onto fourteen columns, one for inserts and one for
 * updates keyed by id. The write methods wrap each adapter call in a transaction, while the read
 * methods bind their filters, run a query and copy each row back into a DayPriceInfo by column
 * name. The night-service flag is stored as 1 or 0 and read back as nonzero. Every read and write
 * first asserts that no suspending transaction is active.
 */
package app.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evnevex.guide.data.entity.DayPriceInfo;

import java.util.ArrayList;
import java.util.List;

public final class DayPriceInfoDaoImpl implements DayPriceInfoDao {
  /**
   * Database that both adapters and all queries run against; the transactions opened below belong
   * to this instance.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert methods, so its INSERT is prepared
   * once rather than per call.
   */
  private final EntityInsertionAdapter<DayPriceInfo> __insertionAdapterOfDayPriceInfo;

  /**
   * Update adapter; in this class it only runs the UPDATE below, never a delete.
   */
  private final EntityDeletionOrUpdateAdapter<DayPriceInfo> __updateAdapterOfDayPriceInfo;

  public DayPriceInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass supplying the SQL text and the per-object bindings; the adapter runs them
    // for each object passed in.
    this.__insertionAdapterOfDayPriceInfo = new EntityInsertionAdapter<DayPriceInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite generates the row id: an object with
        // id 0 gets a new generated id, while an object with id 7 is written with id 7. OR ABORT
        // makes a conflicting insert fail with an exception rather than replace the existing row.
        return "INSERT OR ABORT INTO `day_price_info`(`id`,`guideId`,`orderNo`,`dailyDate`,`overDistance`,`unitDistancePrice`,`overDistancePrice`,`overTime`,`unitTimePrice`,`overTimePrice`,`isNightServer`,`nightFee`,`applyfee`,`otherFee1`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayPriceInfo value) {
        // Placeholder numbers follow the column list above one to one, 1 through 14, so adding a
        // column means changing the SQL and this method together.
        stmt.bindLong(1, value.getId());
        // Strings bind NULL when unset because bindString does not accept null; the same pattern
        // covers orderNo and dailyDate.
        if (value.getGuideId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuideId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderNo());
        }
        if (value.getDailyDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDailyDate());
        }
        // Integer fields use bindLong and money fields bindDouble, matching the getInt and
        // getDouble reads in the query methods.
        stmt.bindLong(5, value.getOverDistance());
        stmt.bindDouble(6, value.getUnitDistancePrice());
        stmt.bindDouble(7, value.getOverDistancePrice());
        stmt.bindLong(8, value.getOverTime());
        stmt.bindDouble(9, value.getUnitTimePrice());
        stmt.bindDouble(10, value.getOverTimePrice());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isNightServer() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindDouble(12, value.getNightFee());
        stmt.bindDouble(13, value.getApplyfee());
        stmt.bindDouble(14, value.getOtherFee1());
      }
    };
    // Same bindings as the insert adapter plus the id again for the WHERE clause.
    this.__updateAdapterOfDayPriceInfo = new EntityDeletionOrUpdateAdapter<DayPriceInfo>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites every column, id included, and the WHERE matches on the object's current
        // id, so a row changes only when that id already exists in the table.
        return "UPDATE OR ABORT `day_price_info` SET `id` = ?,`guideId` = ?,`orderNo` = ?,`dailyDate` = ?,`overDistance` = ?,`unitDistancePrice` = ?,`overDistancePrice` = ?,`overTime` = ?,`unitTimePrice` = ?,`overTimePrice` = ?,`isNightServer` = ?,`nightFee` = ?,`applyfee` = ?,`otherFee1` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayPriceInfo value) {
        // Indexes 1 to 14 mirror the insert binding exactly; only index 15 is new.
        stmt.bindLong(1, value.getId());
        if (value.getGuideId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuideId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderNo());
        }
        if (value.getDailyDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDailyDate());
        }
        stmt.bindLong(5, value.getOverDistance());
        stmt.bindDouble(6, value.getUnitDistancePrice());
        stmt.bindDouble(7, value.getOverDistancePrice());
        stmt.bindLong(8, value.getOverTime());
        stmt.bindDouble(9, value.getUnitTimePrice());
        stmt.bindDouble(10, value.getOverTimePrice());
        final int _tmp;
        _tmp = value.isNightServer() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindDouble(12, value.getNightFee());
        stmt.bindDouble(13, value.getApplyfee());
        stmt.bindDouble(14, value.getOtherFee1());
        // Fills the WHERE placeholder; if it stayed unbound it would be NULL and id = NULL would
        // match no row.
        stmt.bindLong(15, value.getId());
      }
    };
  }

  @Override
  public long insertDayPriceInfo(final DayPriceInfo dayPriceInfo) {
    // Throws if this blocking call is made from inside a suspending transaction's coroutine
    // context.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all or nothing: if insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row, which is the generated id when the object's id
      // was 0.
      long _result = __insertionAdapterOfDayPriceInfo.insertAndReturnId(dayPriceInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDayPriceInfos(final DayPriceInfo... dayPriceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every varargs element goes in the same transaction, so one failing insert throws and rolls
      // back the whole batch; an empty array commits nothing.
      __insertionAdapterOfDayPriceInfo.insert(dayPriceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateDayPriceInfo(final DayPriceInfo dayPriceInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected row count, added to a total that starts at 0 so a miss reports
      // 0.
      _total += __updateAdapterOfDayPriceInfo.handle(dayPriceInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DayPriceInfo> getDayPriceInfoList(final String guideID, final String orderNo) {
    // DAY_PRICE_INFO reaches the same table as day_price_info because SQLite table names ignore
    // case. Both filters use =, so a null guideID or orderNo binds NULL and matches no rows, since
    // NULL = NULL is not true in SQL.
    final String _sql = "Select * from DAY_PRICE_INFO where guideId=? and orderNo=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guideID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideID);
    }
    // orderNo goes in the second placeholder; the binding order must follow the order of the ?
    // marks in the SQL.
    _argIndex = 2;
    if (orderNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are resolved by name once per call; if the table lacks any of these fourteen
      // columns the lookup throws before a row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guideId");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfDailyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyDate");
      final int _cursorIndexOfOverDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistance");
      final int _cursorIndexOfUnitDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitDistancePrice");
      final int _cursorIndexOfOverDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistancePrice");
      final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "overTime");
      final int _cursorIndexOfUnitTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitTimePrice");
      final int _cursorIndexOfOverTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overTimePrice");
      final int _cursorIndexOfIsNightServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightServer");
      final int _cursorIndexOfNightFee = CursorUtil.getColumnIndexOrThrow(_cursor, "nightFee");
      final int _cursorIndexOfApplyfee = CursorUtil.getColumnIndexOrThrow(_cursor, "applyfee");
      final int _cursorIndexOfOtherFee1 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFee1");
      // One DayPriceInfo per matching row, in whatever order SQLite returns them since the query
      // has no ORDER BY; no match gives an empty list.
      final List<DayPriceInfo> _result = new ArrayList<DayPriceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DayPriceInfo _item;
        _item = new DayPriceInfo();
        final int _tmpId;
        // Each column is read with the getter that matches how the adapters bind it: getInt for
        // id, distance and time, getString for the text keys, getDouble for prices and fees.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGuideId;
        _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        _item.setGuideId(_tmpGuideId);
        final String _tmpOrderNo;
        _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        _item.setOrderNo(_tmpOrderNo);
        final String _tmpDailyDate;
        _tmpDailyDate = _cursor.getString(_cursorIndexOfDailyDate);
        _item.setDailyDate(_tmpDailyDate);
        final int _tmpOverDistance;
        _tmpOverDistance = _cursor.getInt(_cursorIndexOfOverDistance);
        _item.setOverDistance(_tmpOverDistance);
        final double _tmpUnitDistancePrice;
        _tmpUnitDistancePrice = _cursor.getDouble(_cursorIndexOfUnitDistancePrice);
        _item.setUnitDistancePrice(_tmpUnitDistancePrice);
        final double _tmpOverDistancePrice;
        _tmpOverDistancePrice = _cursor.getDouble(_cursorIndexOfOverDistancePrice);
        _item.setOverDistancePrice(_tmpOverDistancePrice);
        final int _tmpOverTime;
        _tmpOverTime = _cursor.getInt(_cursorIndexOfOverTime);
        _item.setOverTime(_tmpOverTime);
        final double _tmpUnitTimePrice;
        _tmpUnitTimePrice = _cursor.getDouble(_cursorIndexOfUnitTimePrice);
        _item.setUnitTimePrice(_tmpUnitTimePrice);
        final double _tmpOverTimePrice;
        _tmpOverTimePrice = _cursor.getDouble(_cursorIndexOfOverTimePrice);
        _item.setOverTimePrice(_tmpOverTimePrice);
        final boolean _tmpIsNightServer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNightServer);
        // Reverses the insert mapping: 0 reads as false and any other stored value as true.
        _tmpIsNightServer = _tmp != 0;
        _item.setNightServer(_tmpIsNightServer);
        final double _tmpNightFee;
        _tmpNightFee = _cursor.getDouble(_cursorIndexOfNightFee);
        _item.setNightFee(_tmpNightFee);
        final double _tmpApplyfee;
        _tmpApplyfee = _cursor.getDouble(_cursorIndexOfApplyfee);
        _item.setApplyfee(_tmpApplyfee);
        final double _tmpOtherFee1;
        _tmpOtherFee1 = _cursor.getDouble(_cursorIndexOfOtherFee1);
        _item.setOtherFee1(_tmpOtherFee1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen in finally, so a mapping
      // error cannot leak either.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DayPriceInfo getDayPriceInfoWithoutDate(final String guideID, final String orderNo) {
    // limit 1 without ORDER BY: when several daily rows share guideID and orderNo, which one is
    // returned is not fixed by the SQL.
    final String _sql = "Select * from DAY_PRICE_INFO where guideId=? and orderNo=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guideID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideID);
    }
    _argIndex = 2;
    if (orderNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderNo);
    }
    // Same suspending-transaction check as the other reads, made after binding and before the
    // query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guideId");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfDailyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyDate");
      final int _cursorIndexOfOverDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistance");
      final int _cursorIndexOfUnitDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitDistancePrice");
      final int _cursorIndexOfOverDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistancePrice");
      final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "overTime");
      final int _cursorIndexOfUnitTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitTimePrice");
      final int _cursorIndexOfOverTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overTimePrice");
      final int _cursorIndexOfIsNightServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightServer");
      final int _cursorIndexOfNightFee = CursorUtil.getColumnIndexOrThrow(_cursor, "nightFee");
      final int _cursorIndexOfApplyfee = CursorUtil.getColumnIndexOrThrow(_cursor, "applyfee");
      final int _cursorIndexOfOtherFee1 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFee1");
      final DayPriceInfo _result;
      // moveToFirst is false on an empty result and the method then returns null, so callers must
      // check for null before using the result.
      if(_cursor.moveToFirst()) {
        _result = new DayPriceInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGuideId;
        _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        _result.setGuideId(_tmpGuideId);
        final String _tmpOrderNo;
        _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        _result.setOrderNo(_tmpOrderNo);
        final String _tmpDailyDate;
        _tmpDailyDate = _cursor.getString(_cursorIndexOfDailyDate);
        _result.setDailyDate(_tmpDailyDate);
        final int _tmpOverDistance;
        _tmpOverDistance = _cursor.getInt(_cursorIndexOfOverDistance);
        _result.setOverDistance(_tmpOverDistance);
        final double _tmpUnitDistancePrice;
        _tmpUnitDistancePrice = _cursor.getDouble(_cursorIndexOfUnitDistancePrice);
        _result.setUnitDistancePrice(_tmpUnitDistancePrice);
        final double _tmpOverDistancePrice;
        _tmpOverDistancePrice = _cursor.getDouble(_cursorIndexOfOverDistancePrice);
        _result.setOverDistancePrice(_tmpOverDistancePrice);
        final int _tmpOverTime;
        _tmpOverTime = _cursor.getInt(_cursorIndexOfOverTime);
        _result.setOverTime(_tmpOverTime);
        final double _tmpUnitTimePrice;
        _tmpUnitTimePrice = _cursor.getDouble(_cursorIndexOfUnitTimePrice);
        _result.setUnitTimePrice(_tmpUnitTimePrice);
        final double _tmpOverTimePrice;
        _tmpOverTimePrice = _cursor.getDouble(_cursorIndexOfOverTimePrice);
        _result.setOverTimePrice(_tmpOverTimePrice);
        final boolean _tmpIsNightServer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNightServer);
        _tmpIsNightServer = _tmp != 0;
        _result.setNightServer(_tmpIsNightServer);
        final double _tmpNightFee;
        _tmpNightFee = _cursor.getDouble(_cursorIndexOfNightFee);
        _result.setNightFee(_tmpNightFee);
        final double _tmpApplyfee;
        _tmpApplyfee = _cursor.getDouble(_cursorIndexOfApplyfee);
        _result.setApplyfee(_tmpApplyfee);
        final double _tmpOtherFee1;
        _tmpOtherFee1 = _cursor.getDouble(_cursorIndexOfOtherFee1);
        _result.setOtherFee1(_tmpOtherFee1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DayPriceInfo getDayPriceInfo(final String guideID, final String orderNo,
      final String dailyDate) {
    // Adds dailyDate as a third exact string filter; the stored text must match character for
    // character, so the same day written in another format does not match.
    final String _sql = "Select * from DAY_PRICE_INFO where guideId=? and orderNo=? and dailyDate=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (guideID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guideID);
    }
    _argIndex = 2;
    if (orderNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderNo);
    }
    // A null dailyDate binds NULL and, as with the other filters, then matches nothing.
    _argIndex = 3;
    if (dailyDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dailyDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guideId");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfDailyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyDate");
      final int _cursorIndexOfOverDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistance");
      final int _cursorIndexOfUnitDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitDistancePrice");
      final int _cursorIndexOfOverDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistancePrice");
      final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "overTime");
      final int _cursorIndexOfUnitTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitTimePrice");
      final int _cursorIndexOfOverTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overTimePrice");
      final int _cursorIndexOfIsNightServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightServer");
      final int _cursorIndexOfNightFee = CursorUtil.getColumnIndexOrThrow(_cursor, "nightFee");
      final int _cursorIndexOfApplyfee = CursorUtil.getColumnIndexOrThrow(_cursor, "applyfee");
      final int _cursorIndexOfOtherFee1 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFee1");
      final DayPriceInfo _result;
      // Same contract as getDayPriceInfoWithoutDate: a filled object for the first matching row,
      // or null when none matches.
      if(_cursor.moveToFirst()) {
        _result = new DayPriceInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGuideId;
        _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        _result.setGuideId(_tmpGuideId);
        final String _tmpOrderNo;
        _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        _result.setOrderNo(_tmpOrderNo);
        final String _tmpDailyDate;
        _tmpDailyDate = _cursor.getString(_cursorIndexOfDailyDate);
        _result.setDailyDate(_tmpDailyDate);
        final int _tmpOverDistance;
        _tmpOverDistance = _cursor.getInt(_cursorIndexOfOverDistance);
        _result.setOverDistance(_tmpOverDistance);
        final double _tmpUnitDistancePrice;
        _tmpUnitDistancePrice = _cursor.getDouble(_cursorIndexOfUnitDistancePrice);
        _result.setUnitDistancePrice(_tmpUnitDistancePrice);
        final double _tmpOverDistancePrice;
        _tmpOverDistancePrice = _cursor.getDouble(_cursorIndexOfOverDistancePrice);
        _result.setOverDistancePrice(_tmpOverDistancePrice);
        final int _tmpOverTime;
        _tmpOverTime = _cursor.getInt(_cursorIndexOfOverTime);
        _result.setOverTime(_tmpOverTime);
        final double _tmpUnitTimePrice;
        _tmpUnitTimePrice = _cursor.getDouble(_cursorIndexOfUnitTimePrice);
        _result.setUnitTimePrice(_tmpUnitTimePrice);
        final double _tmpOverTimePrice;
        _tmpOverTimePrice = _cursor.getDouble(_cursorIndexOfOverTimePrice);
        _result.setOverTimePrice(_tmpOverTimePrice);
        final boolean _tmpIsNightServer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNightServer);
        _tmpIsNightServer = _tmp != 0;
        _result.setNightServer(_tmpIsNightServer);
        final double _tmpNightFee;
        _tmpNightFee = _cursor.getDouble(_cursorIndexOfNightFee);
        _result.setNightFee(_tmpNightFee);
        final double _tmpApplyfee;
        _tmpApplyfee = _cursor.getDouble(_cursorIndexOfApplyfee);
        _result.setApplyfee(_tmpApplyfee);
        final double _tmpOtherFee1;
        _tmpOtherFee1 = _cursor.getDouble(_cursorIndexOfOtherFee1);
        _result.setOtherFee1(_tmpOtherFee1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DayPriceInfo getDayPriceInfoById(final int id) {
    // Reads a single row by its id; the mapping below is the same fourteen-column copy used by the
    // other lookups.
    final String _sql = "Select * from DAY_PRICE_INFO where id=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound with bindLong, which widens it without change; an id with no row makes
    // the method return null.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuideId = CursorUtil.getColumnIndexOrThrow(_cursor, "guideId");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfDailyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyDate");
      final int _cursorIndexOfOverDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistance");
      final int _cursorIndexOfUnitDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitDistancePrice");
      final int _cursorIndexOfOverDistancePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overDistancePrice");
      final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "overTime");
      final int _cursorIndexOfUnitTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitTimePrice");
      final int _cursorIndexOfOverTimePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "overTimePrice");
      final int _cursorIndexOfIsNightServer = CursorUtil.getColumnIndexOrThrow(_cursor, "isNightServer");
      final int _cursorIndexOfNightFee = CursorUtil.getColumnIndexOrThrow(_cursor, "nightFee");
      final int _cursorIndexOfApplyfee = CursorUtil.getColumnIndexOrThrow(_cursor, "applyfee");
      final int _cursorIndexOfOtherFee1 = CursorUtil.getColumnIndexOrThrow(_cursor, "otherFee1");
      final DayPriceInfo _result;
      // Only the first row is read; limit 1 means the cursor holds at most one.
      if(_cursor.moveToFirst()) {
        _result = new DayPriceInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGuideId;
        _tmpGuideId = _cursor.getString(_cursorIndexOfGuideId);
        _result.setGuideId(_tmpGuideId);
        final String _tmpOrderNo;
        _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        _result.setOrderNo(_tmpOrderNo);
        final String _tmpDailyDate;
        _tmpDailyDate = _cursor.getString(_cursorIndexOfDailyDate);
        _result.setDailyDate(_tmpDailyDate);
        final int _tmpOverDistance;
        _tmpOverDistance = _cursor.getInt(_cursorIndexOfOverDistance);
        _result.setOverDistance(_tmpOverDistance);
        final double _tmpUnitDistancePrice;
        _tmpUnitDistancePrice = _cursor.getDouble(_cursorIndexOfUnitDistancePrice);
        _result.setUnitDistancePrice(_tmpUnitDistancePrice);
        final double _tmpOverDistancePrice;
        _tmpOverDistancePrice = _cursor.getDouble(_cursorIndexOfOverDistancePrice);
        _result.setOverDistancePrice(_tmpOverDistancePrice);
        final int _tmpOverTime;
        _tmpOverTime = _cursor.getInt(_cursorIndexOfOverTime);
        _result.setOverTime(_tmpOverTime);
        final double _tmpUnitTimePrice;
        _tmpUnitTimePrice = _cursor.getDouble(_cursorIndexOfUnitTimePrice);
        _result.setUnitTimePrice(_tmpUnitTimePrice);
        final double _tmpOverTimePrice;
        _tmpOverTimePrice = _cursor.getDouble(_cursorIndexOfOverTimePrice);
        _result.setOverTimePrice(_tmpOverTimePrice);
        final boolean _tmpIsNightServer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNightServer);
        _tmpIsNightServer = _tmp != 0;
        _result.setNightServer(_tmpIsNightServer);
        final double _tmpNightFee;
        _tmpNightFee = _cursor.getDouble(_cursorIndexOfNightFee);
        _result.setNightFee(_tmpNightFee);
        final double _tmpApplyfee;
        _tmpApplyfee = _cursor.getDouble(_cursorIndexOfApplyfee);
        _result.setApplyfee(_tmpApplyfee);
        final double _tmpOtherFee1;
        _tmpOtherFee1 = _cursor.getDouble(_cursorIndexOfOtherFee1);
        _result.setOtherFee1(_tmpOtherFee1);
      } else {
        // No row with this id, so null is returned rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
