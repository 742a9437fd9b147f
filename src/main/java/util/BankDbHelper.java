package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;

/**
 * The app's database of banks and cities that the older choosers read.
 */
public class BankDbHelper {

    private final DbUtils dbUtils;

    public BankDbHelper(Context context) {
        dbUtils = DbUtils.create(context, "bank.db");
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return dbUtils.getDatabase();
    }
}
