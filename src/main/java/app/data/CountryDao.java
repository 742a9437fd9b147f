/*
 * Room queries on the country table: every country, or those whose cn_name or area_code matches a
 * LIKE pattern, ordered by initial.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Query;

import com.evnevex.guide.data.entity.Country;

import java.util.List;

@Dao
public interface CountryDao {
    @Query("SELECT * FROM country ORDER BY initial")
    List<Country> getAllCountries();

    @Query("SELECT * FROM country WHERE cn_name LIKE :txt OR area_code LIKE :txt ORDER BY initial")
    List<Country> searchCountries(String txt);
}
