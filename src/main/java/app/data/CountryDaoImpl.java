/*
 * Implements CountryDao by running its two SQL strings against the wrapped RoomDatabase and
 * copying each cursor row into a new Country through its setters. Both methods take the same steps
 * in the same order: acquire a pooled statement, bind any arguments, run the query, resolve column
 * indexes by name, copy rows into a list, then close the cursor and release the statement in
 * finally. Results keep the ordering by initial that the SQL imposes.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evnevex.guide.data.entity.Country;

import java.util.ArrayList;
import java.util.List;

public final class CountryDaoImpl implements CountryDao {
  /**
   * Database handed in by the caller; both queries run through it and the class keeps no other
   * state.
   */
  private final RoomDatabase __db;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<Country> getAllCountries() {
    final String _sql = "SELECT * FROM country ORDER BY initial";
    // No arguments to bind. The statement comes from Room's pool and must be released once, which
    // the finally block does even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up by column name once before the loop; a column absent from the result
      // throws here instead of filling fields with the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
      final int _cursorIndexOfFirstPy = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
      // getCount only sizes the list; an empty table yields an empty list, not null.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        _item = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _item.setEnName(_tmpEnName);
        final String _tmpFirstPy;
        _tmpFirstPy = _cursor.getString(_cursorIndexOfFirstPy);
        _item.setFirstPy(_tmpFirstPy);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Country> searchCountries(final String txt) {
    final String _sql = "SELECT * FROM country WHERE cn_name LIKE ? OR area_code LIKE ? ORDER BY initial";
    // Two placeholders because the same text is tested against cn_name and against area_code.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // txt is bound unchanged, so any wildcard must come from the caller: "%86%" matches codes
    // containing 86, while "86" matches only that exact value. A null txt binds NULL, and LIKE
    // NULL is never true, so the result is then empty.
    if (txt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, txt);
    }
    // The second binding repeats the first for the area_code test.
    _argIndex = 2;
    if (txt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, txt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
      final int _cursorIndexOfFirstPy = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "area_code");
      // Mapping mirrors getAllCountries; a column change has to be made in both loops.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        _item = new Country();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _item.setEnName(_tmpEnName);
        final String _tmpFirstPy;
        _tmpFirstPy = _cursor.getString(_cursorIndexOfFirstPy);
        _item.setFirstPy(_tmpFirstPy);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
