/*
 * Reads each bank name of the bank table, in rowid order, into a Bank list; an empty table gives
 * an empty list.
 */
package loader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevex.guide.data.entity.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the banks of the local bank database in their stored order.
 */
public class BankLoader {

    private final SQLiteDatabase database;

    public BankLoader(SQLiteDatabase database) {
        this.database = database;
    }

    public List<Bank> loadBanks() {
        List<Bank> banks = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT bankName FROM bank ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                banks.add(new Bank(cursor.getString(0)));
            }
        } finally {
            // Closed in finally so that the cursor is released even when reading a row throws.
            cursor.close();
        }
        return banks;
    }
}
