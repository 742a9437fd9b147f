/*
 * Declares Room's access to DAY_PRICE_INFO. The single insert returns the new row id, and the
 * varargs insert returns nothing. The update returns the number of rows changed. Lookups go by
 * guide and order, optionally narrowed to one date, or by row id.
 */
package app.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.evnevex.guide.data.entity.DayPriceInfo;

import java.util.List;

/**
 * Room DAO for DAY_PRICE_INFO rows, one per guide, order and service day.
 */
@Dao
public interface DayPriceInfoDao {

    @Insert
    long insertDayPriceInfo(DayPriceInfo dayPriceInfo);

    @Insert
    void insertDayPriceInfos(DayPriceInfo... dayPriceInfo);

    @Update
    int updateDayPriceInfo(DayPriceInfo dayPriceInfo);

    @Query("Select * from DAY_PRICE_INFO where guideId=:guideID and orderNo=:orderNo")
    List<DayPriceInfo> getDayPriceInfoList(String guideID, String orderNo);

    /**
     * Returns whichever one row of the order SQLite yields first, with no date filter and no ORDER
     * BY, or null when the order has none.
     */
    @Query("Select * from DAY_PRICE_INFO where guideId=:guideID and orderNo=:orderNo limit 1")
    DayPriceInfo getDayPriceInfoWithoutDate(String guideID, String orderNo);

    @Query("Select * from DAY_PRICE_INFO where guideId=:guideID and orderNo=:orderNo and dailyDate=:dailyDate limit 1")
    DayPriceInfo getDayPriceInfo(String guideID, String orderNo, String dailyDate);

    @Query("Select * from DAY_PRICE_INFO where id=:id limit 1")
    DayPriceInfo getDayPriceInfoById(int id);
}
