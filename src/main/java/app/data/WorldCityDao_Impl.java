/*
 * Runs the WorldCityDao queries against the city_world table through the given RoomDatabase and
 * turns each row into a WorldCity. Every method acquires a pooled RoomSQLiteQuery for one of five
 * SQL strings and binds its arguments in placeholder order. It then hands the statement to query,
 * which reads the cursor, closes it and releases the statement. Methods that share SQL, such as
 * getAll and findAll, return the same rows.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evnevex.guide.data.entity.WorldCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of WorldCityDao, written out by hand as Room's compiler would; reads only.
 */
public final class WorldCityDao_Impl implements WorldCityDao {
  /**
   * Used by getAll and findAll; it is acquired with zero arguments because it has no placeholders.
   */
  private static final String ALL = "SELECT * FROM city_world ORDER BY initial";
  private static final String BY_COUNTRY = "SELECT * FROM city_world WHERE place_id = ? ORDER BY initial";
  /**
   * Both placeholders get the same text, and the caller supplies any % wildcards. So search("par")
   * matches only names equal to "par" (SQLite's LIKE ignores ASCII case), while search("%par%")
   * also matches "Paris".
   */
  private static final String BY_KEYWORD = "SELECT * FROM city_world WHERE cn_name LIKE ? OR en_name LIKE ? ORDER BY initial";
  private static final String BY_KEYWORD_IN_COUNTRY = "SELECT * FROM city_world WHERE (cn_name LIKE ? OR en_name LIKE ?) AND place_id = ? ORDER BY initial";
  /**
   * The wildcards are joined on in SQL, so searchByName("par") matches any name containing "par";
   * a % or _ inside txt still acts as a LIKE wildcard.
   */
  private static final String BY_NAME = "SELECT * FROM city_world WHERE cn_name LIKE '%' || ? || '%' OR en_name LIKE '%' || ? || '%' ORDER BY initial";

  private final RoomDatabase __db;

  public WorldCityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<WorldCity> getAll() {
    return query(RoomSQLiteQuery.acquire(ALL, 0));
  }

  @Override
  public List<WorldCity> findAll() {
    return query(RoomSQLiteQuery.acquire(ALL, 0));
  }

  @Override
  public List<WorldCity> getByCountry(final int countryId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(BY_COUNTRY, 1);
    _statement.bindLong(1, countryId);
    return query(_statement);
  }

  @Override
  public List<WorldCity> getCitiesByCountry(final int countryId) {
    // Uses the same SQL and binding as getByCountry, so the two return the same rows.
    return getByCountry(countryId);
  }

  @Override
  public List<WorldCity> search(final String txt) {
    return query(bindText(RoomSQLiteQuery.acquire(BY_KEYWORD, 2), txt, 2));
  }

  @Override
  public List<WorldCity> queryByKeyword(final String txt) {
    return query(bindText(RoomSQLiteQuery.acquire(BY_KEYWORD, 2), txt, 2));
  }

  @Override
  public List<WorldCity> searchByCountry(final String txt, final int countryId) {
    // The keyword fills placeholders 1 and 2 and the country id fills 3, in the order they appear
    // in the SQL; swapping them would compare place_id with the text.
    final RoomSQLiteQuery _statement = bindText(RoomSQLiteQuery.acquire(BY_KEYWORD_IN_COUNTRY, 3), txt, 2);
    _statement.bindLong(3, countryId);
    return query(_statement);
  }

  @Override
  public List<WorldCity> searchByName(final String txt) {
    return query(bindText(RoomSQLiteQuery.acquire(BY_NAME, 2), txt, 2));
  }

  @Override
  public List<WorldCity> searchCities(final String txt) {
    return query(bindText(RoomSQLiteQuery.acquire(BY_NAME, 2), txt, 2));
  }

  /** Binds txt to the first count placeholders; a null txt binds NULL, which matches no row. */
  private static RoomSQLiteQuery bindText(RoomSQLiteQuery _statement, String txt, int count) {
    // Placeholder indexes start at 1, so a count of 2 binds indexes 1 and 2.
    for (int _argIndex = 1; _argIndex <= count; _argIndex++) {
      if (txt == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, txt);
      }
    }
    return _statement;
  }

  private List<WorldCity> query(RoomSQLiteQuery _statement) {
    // Room's check that this blocking read is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws when the cursor lacks that column; en_name is searched on but never
      // read into the WorldCity.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
      final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
      final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "place_name");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "place_id");
      // Sized to the row count up front, so the list never has to grow while it fills.
      final List<WorldCity> _result = new ArrayList<WorldCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorldCity _item = new WorldCity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setCnName(_cursor.getString(_cursorIndexOfCnName));
        _item.setInitial(_cursor.getString(_cursorIndexOfInitial));
        _item.setPlaceName(_cursor.getString(_cursorIndexOfPlaceName));
        _item.setPlaceId(_cursor.getString(_cursorIndexOfPlaceId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception. Releasing returns the statement to Room's pool, so
      // it must not be touched after query returns.
      _cursor.close();
      _statement.release();
    }
  }
}
