package app.data;

import androidx.room.Dao;
import androidx.room.Query;

import com.evnevex.guide.data.entity.WorldCity;

import java.util.List;

/**
 * Room DAO for the read-only world city list; place_id is the city's country. Results are sorted
 * by the initial column. The keyword queries that take a LIKE pattern get it from the caller with
 * its % wildcards; searchByName and searchCities add them themselves.
 */
@Dao
public interface WorldCityDao {
    @Query("SELECT * FROM city_world ORDER BY initial")
    List<WorldCity> getAll();

    @Query("SELECT * FROM city_world ORDER BY initial")
    List<WorldCity> findAll();

    @Query("SELECT * FROM city_world WHERE place_id = :countryId ORDER BY initial")
    List<WorldCity> getByCountry(int countryId);

    @Query("SELECT * FROM city_world WHERE place_id = :countryId ORDER BY initial")
    List<WorldCity> getCitiesByCountry(int countryId);

    @Query("SELECT * FROM city_world WHERE cn_name LIKE :txt OR en_name LIKE :txt ORDER BY initial")
    List<WorldCity> search(String txt);

    @Query("SELECT * FROM city_world WHERE cn_name LIKE :txt OR en_name LIKE :txt ORDER BY initial")
    List<WorldCity> queryByKeyword(String txt);

    @Query("SELECT * FROM city_world WHERE (cn_name LIKE :txt OR en_name LIKE :txt) AND place_id = :countryId ORDER BY initial")
    List<WorldCity> searchByCountry(String txt, int countryId);

    @Query("SELECT * FROM city_world WHERE cn_name LIKE '%' || :txt || '%' OR en_name LIKE '%' || :txt || '%' ORDER BY initial")
    List<WorldCity> searchByName(String txt);

    @Query("SELECT * FROM city_world WHERE cn_name LIKE '%' || :txt || '%' OR en_name LIKE '%' || :txt || '%' ORDER BY initial")
    List<WorldCity> searchCities(String txt);
}
