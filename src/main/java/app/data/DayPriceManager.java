package app.data;

import android.database.Cursor;

import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;
import com.evnevex.guide.db.UserDatabase;

import java.util.List;

/**
 * The extra charges a guide records for each service day of an order, kept on this device until
 * the cost is confirmed. Every change recomputes the day's applyfee: overtime plus distance plus
 * night service plus the other costs.
 */
public class DayPriceManager {

    private static DayPriceInfoDao infoDao() {
        return UserDatabase.getDatabase().getDayPriceInfoDao();
    }

    private static DayPriceOtherDao otherDao() {
        return UserDatabase.getDatabase().getDayPriceOtherDao();
    }

    /**
     * The day's row with its other costs, or null when nothing was recorded for it.
     */
    public static DayPriceInfo findDayPrice(String guideId, String orderNo, String date) {
        DayPriceInfo info = find(guideId, orderNo, date);
        if (info != null) {
            info.setOtherCostList(otherDao().getByDayPriceId(info.getId()));
        }
        return info;
    }

    public static List<DayPriceInfo> getDayPriceList(String guideId, String orderNo) {
        List<DayPriceInfo> list = infoDao().getDayPriceInfoList(guideId, orderNo);
        for (DayPriceInfo info : list) {
            info.setOtherCostList(otherDao().getByDayPriceId(info.getId()));
        }
        return list;
    }

    public static Double getTotalPrice(String guideId, String orderNo) {
        return DayPriceInfo.getSumPrice(infoDao().getDayPriceInfoList(guideId, orderNo));
    }

    public static void updateOvertime(String guideId, String orderNo, int count, String date, OrderMoneyUnitBean unitBean) {
        DayPriceInfo info = obtain(guideId, orderNo, date);
        setOvertime(info, count, unitBean);
        save(info);
    }

    public static void updateOvertimeOrDistance(String guideId, String orderNo, String date, int count, int distance, OrderMoneyUnitBean unitBean) {
        DayPriceInfo info = obtain(guideId, orderNo, date);
        setOvertime(info, count, unitBean);
        info.setOverDistance(distance);
        info.setUnitDistancePrice(unitBean != null ? unitBean.getChargePerKm() : 0);
        info.setOverDistancePrice(distance * info.getUnitDistancePrice());
        save(info);
    }

    public static void resetOvertime(String guideId, String orderNo, String date) {
        DayPriceInfo info = find(guideId, orderNo, date);
        if (info == null) {
            return;
        }
        info.setOverTime(0);
        info.setOverTimePrice(0);
        info.setOverDistance(0);
        info.setOverDistancePrice(0);
        save(info);
    }

    public static void updateNightFee(String guideId, String orderNo, String date, OrderMoneyUnitBean unitBean) {
        DayPriceInfo info = obtain(guideId, orderNo, date);
        info.setNightServer(true);
        info.setNightFee(unitBean != null ? unitBean.getChargeNight() : 0);
        save(info);
    }

    public static void resetNightFee(String guideId, String orderNo, String date) {
        DayPriceInfo info = find(guideId, orderNo, date);
        if (info == null) {
            return;
        }
        info.setNightServer(false);
        info.setNightFee(0);
        save(info);
    }

    public static void addOtherCost(String guideId, String orderNo, String date, String name, int price) {
        DayPriceInfo info = obtain(guideId, orderNo, date);
        DayPriceOther other = new DayPriceOther();
        other.setDayPriceId(info.getId());
        other.setName(name);
        other.setValue(price);
        otherDao().insert(other);
        save(info);
    }

    /**
     * Takes an other cost off its day (the screen calls this when the guide deletes it) and stores
     * the day's new total.
     */
    public static void removeOtherCost(DayPriceOther other) {
        otherDao().delete(other);
        DayPriceInfo info = infoDao().getDayPriceInfoById(other.getDayPriceId());
        if (info != null) {
            save(info);
        }
    }

    /**
     * The day's row. A pickup or send order's screen gives no date: its one day is the row whose
     * dailyDate is null (dailyDate=? bound to null matches nothing).
     */
    private static DayPriceInfo find(String guideId, String orderNo, String date) {
        if (date != null) {
            return infoDao().getDayPriceInfo(guideId, orderNo, date);
        }
        try (Cursor cursor = UserDatabase.getDatabase().query("Select id from DAY_PRICE_INFO where guideId=? and orderNo=? and dailyDate is null limit 1", new Object[]{guideId, orderNo})) {
            return cursor.moveToFirst() ? infoDao().getDayPriceInfoById(cursor.getInt(0)) : null;
        }
    }

    /**
     * The day's row, inserted first when it does not exist yet so that other costs can refer to
     * its id.
     */
    private static DayPriceInfo obtain(String guideId, String orderNo, String date) {
        DayPriceInfo info = find(guideId, orderNo, date);
        if (info == null) {
            info = new DayPriceInfo();
            info.setGuideId(guideId);
            info.setOrderNo(orderNo);
            info.setDailyDate(date);
            info.setId((int) infoDao().insertDayPriceInfo(info));
        }
        return info;
    }

    private static void setOvertime(DayPriceInfo info, int count, OrderMoneyUnitBean unitBean) {
        info.setOverTime(count);
        info.setUnitTimePrice(unitBean != null ? unitBean.getChargeHalfHour() : 0);
        info.setOverTimePrice(count * info.getUnitTimePrice());
    }

    private static void save(DayPriceInfo info) {
        double others = 0;
        for (DayPriceOther other : otherDao().getByDayPriceId(info.getId())) {
            others += other.getValue();
        }
        info.setOtherFee1(others);
        info.setApplyfee(info.getOverTimePrice() + info.getOverDistancePrice() + info.getNightFee() + others);
        infoDao().updateDayPriceInfo(info);
    }
}
