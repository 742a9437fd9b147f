/*
 * Stores and pages message-favorite records in the im_message_favorite table through a plain
 * SQLiteDatabase opened once in the constructor. Writes go through toContentValues, which maps ten
 * bean fields to same-named columns, either one row at a time or in a single transaction for a
 * list; clear empties the table. queryPage reads one page of up to ten rows for a user and guide
 * pair, latest messageSendTime first, and hasRecords reports whether the table holds any row.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevex.guide.data.bean.MessageFavoriteBean;
import com.evnevex.guide.db.MessageDbHelper;
import com.evnevex.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageFavoriteStore {

    /**
     * Rows per page, bound as the LIMIT count in queryPage.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Opened in the constructor and shared by every method of the instance.
     */
    SQLiteDatabase database;

    public MessageFavoriteStore(Context context) {
        MessageDbHelper dbHelper = new MessageDbHelper(context);
        // The database is opened eagerly, so a failure to open it surfaces from the constructor.
        database = dbHelper.getWritableDatabase();
    }

    public long insert(MessageFavoriteBean.MessageFavoriteAllInfo allInfo){
        // Returns the new row id, or -1 when SQLiteDatabase.insert reports an error, since that
        // call returns -1 instead of throwing.
        long id = database.insert("im_message_favorite", null, toContentValues(allInfo));
        return id;
    }

    public void insertAll(List<MessageFavoriteBean.MessageFavoriteAllInfo> allInfoList) {
        // Null or empty input returns before any transaction is opened.
        if (allInfoList == null || allInfoList.size() == 0) {
            return;
        }
        // One transaction for the whole list, so the rows are committed together; a row whose
        // insert fails just yields -1 and the loop moves on to the next.
        database.beginTransaction();
        for (int i=0; i<allInfoList.size(); i++){
            MessageFavoriteBean.MessageFavoriteAllInfo allInfo = allInfoList.get(i);
            database.insert("im_message_favorite", null, toContentValues(allInfo));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void clear() {
        database.beginTransaction();
        // A null where clause deletes every row in the table.
        database.delete("im_message_favorite", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Keys must match the im_message_favorite column names exactly; queryPage reads the same ten
     * names back.
     */
    private ContentValues toContentValues(MessageFavoriteBean.MessageFavoriteAllInfo allInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("guideId", allInfo.guideId);
        contentValues.put("guideName", allInfo.guideName);
        contentValues.put("userId", allInfo.userId);
        contentValues.put("userName", allInfo.userName);
        contentValues.put("userAvatar", allInfo.userAvatar);
        contentValues.put("favoriteContent", allInfo.favoriteContent);
        contentValues.put("messageFavoriteId", allInfo.messageFavoriteId);
        contentValues.put("messageSendTime", allInfo.messageSendTime);
        contentValues.put("messageCreateTime", allInfo.messageCreateTime);
        contentValues.put("messageSource", allInfo.messageSource);
        return contentValues;
    }

    public List<MessageFavoriteBean.MessageFavoriteAllInfo> queryPage(String userId, String guideId, int skip) {
        List<MessageFavoriteBean.MessageFavoriteAllInfo> list = new ArrayList<MessageFavoriteBean.MessageFavoriteAllInfo>();
        // skip is the row offset and PAGE_SIZE the count, so skip 20 returns the 21st to 30th rows
        // in descending messageSendTime order. A null userId or guideId makes rawQuery throw while
        // binding, and the catch below then leaves the list empty.
        String[] args = {userId, guideId, String.valueOf(skip), String.valueOf(PAGE_SIZE)};
        String where = "select * from im_message_favorite where userId=? and guideId=? order by messageSendTime desc limit ?,?";
        Logger.info("sql:" + where);
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(where, args);
            if (cursor!=null) {
                // Each row becomes a new bean; getColumnIndex gives -1 for a missing column, and
                // the read that follows fails into the catch below.
                while (cursor.moveToNext()) {
                    MessageFavoriteBean.MessageFavoriteAllInfo allInfo = new MessageFavoriteBean.MessageFavoriteAllInfo();
                    allInfo.guideId = cursor.getString(cursor.getColumnIndex("guideId"));
                    allInfo.guideName = cursor.getString(cursor.getColumnIndex("guideName"));
                    allInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
                    allInfo.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    allInfo.userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
                    allInfo.favoriteContent = cursor.getString(cursor.getColumnIndex("favoriteContent"));
                    allInfo.messageFavoriteId = cursor.getInt(cursor.getColumnIndex("messageFavoriteId"));
                    allInfo.messageSource = cursor.getInt(cursor.getColumnIndex("messageSource"));
                    allInfo.messageSendTime = cursor.getString(cursor.getColumnIndex("messageSendTime"));
                    allInfo.messageCreateTime = cursor.getString(cursor.getColumnIndex("messageCreateTime"));
                    list.add(allInfo);
                }
                Logger.info("list count:" + 0);
            }
        } catch (Exception e) {
            Logger.error("error:" + e.getMessage());
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean hasRecords() {
        Cursor cursor = null;
        try {
            String sql = "select * from im_message_favorite";
            cursor = database.rawQuery(sql, null);
            // Any single row counts; all rows are selected only so their count can be checked.
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch(Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the table is empty or when any error was thrown and swallowed above.
        return false;
    }
}
