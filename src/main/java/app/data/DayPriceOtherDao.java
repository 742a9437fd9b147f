/*
 * Room data access for DAY_PRICE_OTHER rows: varargs insert and delete, and a lookup of all rows
 * whose day_price_id equals the given id.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evnevex.guide.data.entity.DayPriceOther;

import java.util.List;

@Dao
public interface DayPriceOtherDao {

    @Insert
    public void insert(DayPriceOther... other);

    @Query("SELECT * from DAY_PRICE_OTHER where day_price_id=:dayPriceid")
    public List<DayPriceOther> getByDayPriceId(int dayPriceid);

    @Delete
    public void delete(DayPriceOther... other);
}
