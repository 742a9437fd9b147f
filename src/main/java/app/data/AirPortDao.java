package app.data;

import androidx.room.Dao;
import androidx.room.Query;

import com.evnevex.guide.data.bean.AirPort;

import java.util.List;

/**
 * Room DAO for the read-only airport list, sorted by city initial. findByKeyword takes a LIKE
 * pattern with its % wildcards from the caller.
 */
@Dao
public interface AirPortDao {
    @Query("SELECT * FROM airport ORDER BY city_initial")
    List<AirPort> findAll();

    @Query("SELECT * FROM airport WHERE airport_name LIKE :keyword OR city_name LIKE :keyword OR airport_code LIKE :keyword ORDER BY city_initial")
    List<AirPort> findByKeyword(String keyword);
}
