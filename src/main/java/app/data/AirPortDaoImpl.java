/*
 * Implements the airport queries over a RoomDatabase. Each query builds its SQL statement and
 * binds its arguments, then one shared method turns every cursor row into an AirPort. Both queries
 * order by city_initial. The keyword query tests one pattern against airport name, city name and
 * airport code, any of which may match.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evnevex.guide.data.bean.AirPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of AirPortDao, written out by hand as Room's compiler would; reads only.
 */
public final class AirPortDaoImpl implements AirPortDao {
  private final RoomDatabase __db;

  public AirPortDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<AirPort> findAll() {
    // The statement has no arguments, so it is acquired with zero bind slots.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM airport ORDER BY city_initial", 0));
  }

  @Override
  public List<AirPort> findByKeyword(final String keyword) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM airport WHERE airport_name LIKE ? OR city_name LIKE ? OR airport_code LIKE ? ORDER BY city_initial", 3);
    // The same keyword fills all three placeholders, slots 1 to 3, since SQLite numbers arguments
    // from 1. A null keyword binds SQL NULL, which makes every LIKE test fail, so no rows return.
    for (int _argIndex = 1; _argIndex <= 3; _argIndex++) {
      if (keyword == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, keyword);
      }
    }
    return query(_statement);
  }

  private List<AirPort> query(RoomSQLiteQuery _statement) {
    // Room's check that this blocking read is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop. A missing column throws immediately
      // instead of letting the loop read a wrong column.
      final int _cursorIndexOfAirportId = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_id");
      final int _cursorIndexOfAirportName = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_name");
      final int _cursorIndexOfCityFirstLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "city_initial");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_location");
      final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airport_code");
      final List<AirPort> _result = new ArrayList<AirPort>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AirPort _item = new AirPort();
        _item.airportId = _cursor.getInt(_cursorIndexOfAirportId);
        _item.airportName = _cursor.getString(_cursorIndexOfAirportName);
        _item.cityFirstLetter = _cursor.getString(_cursorIndexOfCityFirstLetter);
        _item.cityId = _cursor.getInt(_cursorIndexOfCityId);
        _item.cityName = _cursor.getString(_cursorIndexOfCityName);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.airportCode = _cursor.getString(_cursorIndexOfAirportCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
