/*
 * Stores the other costs attached to a day price row in day_price_other. It can insert them,
 * delete them by id, and list all costs of one day price id. The insert and delete statements are
 * prepared once in the constructor through Room's entity adapters and reused. Each write runs its
 * statements in one transaction, and the read maps each cursor row into a DayPriceOther.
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

import com.evnevex.guide.data.entity.DayPriceOther;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the day_price_other table, written the way Room generates it (the
 * build runs no annotation processor). Writes run in their own transaction; reads close their
 * cursor and release their statement.
 */
public final class DayPriceOtherDao_Impl implements DayPriceOtherDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DayPriceOther> __insertionAdapterOfDayPriceOther;

  private final EntityDeletionOrUpdateAdapter<DayPriceOther> __deletionAdapterOfDayPriceOther;

  public DayPriceOtherDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayPriceOther = new EntityInsertionAdapter<DayPriceOther>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved cost gets an id chosen by SQLite.
        // A non-zero id is kept as given, and OR ABORT fails the insert if that id is already
        // taken.
        return "INSERT OR ABORT INTO `day_price_other`(`id`,`day_price_id`,`day_price_other_name`,`day_price_other_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayPriceOther value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDayPriceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The value is bound as a double, matching the getDouble used when reading.
        stmt.bindDouble(4, value.getValue());
      }
    };
    this.__deletionAdapterOfDayPriceOther = new EntityDeletionOrUpdateAdapter<DayPriceOther>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a DayPriceOther whose id matches no row deletes nothing.
        return "DELETE FROM `day_price_other` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayPriceOther value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final DayPriceOther... other) {
    __db.assertNotSuspendingTransaction();
    // The whole array is inserted inside one transaction. If any row fails, endTransaction runs
    // without setTransactionSuccessful and rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDayPriceOther.insert(other);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DayPriceOther... other) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is deleted by its id in the same transaction, so a failure partway undoes the
      // earlier deletions of this call.
      __deletionAdapterOfDayPriceOther.handleMultiple(other);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DayPriceOther> getByDayPriceId(final int dayPriceid) {
    // SQLite table names are case-insensitive, so DAY_PRICE_OTHER reads the same table the writes
    // use.
    final String _sql = "SELECT * from DAY_PRICE_OTHER where day_price_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, dayPriceid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDayPriceId = CursorUtil.getColumnIndexOrThrow(_cursor, "day_price_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "day_price_other_name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "day_price_other_value");
      final List<DayPriceOther> _result = new ArrayList<DayPriceOther>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DayPriceOther _item = new DayPriceOther();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setDayPriceId(_cursor.getInt(_cursorIndexOfDayPriceId));
        // A NULL name stays null instead of being read as a string.
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setValue(_cursor.getDouble(_cursorIndexOfValue));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
