package util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evnevex.guide.R;
import com.lidroid.xutils.DbUtils;

/**
 * The app's local "bank" database that the older choosers read: the banks a payout card may belong to
 * (filled from the banks list on first use) and the tables DbUtils keeps there (cities).
 */
public class BankDbHelper {

    private final DbUtils dbUtils;

    public BankDbHelper(Context context) {
        dbUtils = DbUtils.create(context.getApplicationContext(), "bank.db");
        SQLiteDatabase db = dbUtils.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS bank (bankName TEXT NOT NULL)");
        if (DatabaseUtils.queryNumEntries(db, "bank") == 0) {
            for (String name : context.getResources().getStringArray(R.array.banks)) {
                db.execSQL("INSERT INTO bank (bankName) VALUES (?)", new Object[]{name});
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return dbUtils.getDatabase();
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }
}
