/*
 * Keeps platform messages in a local SQLite table, keyed by push id and guide id, and reads them
 * back a page at a time, newest first. saveMessages replaces each incoming message within one
 * transaction, files it under the guide id stored in preferences, and adds its template id to a
 * shared static set. queryMessages takes a guide id and an offset. Each store instance opens one
 * writable database and holds it for its lifetime.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevex.guide.data.bean.PlatformMessage;
import com.evnevex.guide.db.MessageDbHelper;

import preference.UserPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Platform messages kept on the device in MessageDbHelper's push_message table, per guide, so
 * that the message centre pages through them without asking the server again.
 */
public class PlatformMessageStore {

    /**
     * Page size: page n, counted from 0, starts at offset n × 20, so offset 40 returns rows 41 to
     * 60.
     */
    private static final int PAGE_SIZE = 20;

    /** Template ids of the platform messages kept, so a push with such a tid counts as one. */
    public static final Set<Integer> messageIds = new HashSet<>();

    private final SQLiteDatabase database;
    private final Context context;

    public PlatformMessageStore(Context context) {
        this.context = context;
        // Opened once here, so every query and save on this instance uses the same database
        // object. getWritableDatabase may create or upgrade the file, so this constructor can be
        // slow.
        database = new MessageDbHelper(context).getWritableDatabase();
    }

    /** Up to PAGE_SIZE of the guide's messages, newest (highest push id) first, after skipping offset. */
    public List<PlatformMessage> queryMessages(String guideId, int offset) {
        List<PlatformMessage> list = new ArrayList<>();
        // limit ?,? is SQLite's offset,count form: offset 20 with PAGE_SIZE 20 skips the 20 newest
        // and returns the next 20. Both numbers are bound as strings.
        Cursor cursor = database.rawQuery("select * from " + MessageDbHelper.PUSH_MESSAGE_TABLE
                        + " where " + MessageDbHelper.MESSAGE_GUIDE_ID_COLUMN + "=? order by "
                        + MessageDbHelper.PUSH_ID_COLUMN + " desc limit ?,?",
                new String[]{guideId, String.valueOf(offset), String.valueOf(PAGE_SIZE)});
        try {
            while (cursor.moveToNext()) {
                PlatformMessage message = new PlatformMessage();
                message.push_id = cursor.getLong(cursor.getColumnIndexOrThrow(MessageDbHelper.PUSH_ID_COLUMN));
                message.title = cursor.getString(cursor.getColumnIndexOrThrow(MessageDbHelper.MESSAGE_TITLE_COLUMN));
                message.content = cursor.getString(cursor.getColumnIndexOrThrow(MessageDbHelper.MESSAGE_CONTENT_COLUMN));
                message.push_time = cursor.getString(cursor.getColumnIndexOrThrow(MessageDbHelper.PUSH_TIME_COLUMN));
                message.message_type = cursor.getInt(cursor.getColumnIndexOrThrow(MessageDbHelper.MESSAGE_TYPE_COLUMN));
                int templateColumn = cursor.getColumnIndexOrThrow(MessageDbHelper.MESSAGE_TEMPLATE_ID_COLUMN);
                // template_id is nullable, so a SQL NULL stays null instead of being read as 0.
                message.template_id = cursor.isNull(templateColumn) ? null : cursor.getInt(templateColumn);
                message.extras = cursor.getString(cursor.getColumnIndexOrThrow(MessageDbHelper.MESSAGE_EXTRA_COLUMN));
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Saves messages fetched for the guide logged in; one already kept (same push id) is replaced. */
    public void saveMessages(List<PlatformMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Messages are filed under the guide logged in now, as read from preferences, not under
        // any id carried by the messages themselves.
        String guideId = UserPreferences.getInstance(context).getString("userid", "");
        // One transaction covers the whole batch: every delete and insert commits together, and a
        // failure leaves the table as it was.
        database.beginTransaction();
        try {
            for (PlatformMessage message : messages) {
                // Deleting the same push id for this guide first turns the insert into a replace,
                // so saving the same page twice leaves a single copy.
                database.delete(MessageDbHelper.PUSH_MESSAGE_TABLE, MessageDbHelper.PUSH_ID_COLUMN + "=? and "
                        + MessageDbHelper.MESSAGE_GUIDE_ID_COLUMN + "=?", new String[]{String.valueOf(message.push_id), guideId});
                ContentValues values = new ContentValues();
                values.put(MessageDbHelper.PUSH_ID_COLUMN, message.push_id);
                values.put(MessageDbHelper.MESSAGE_GUIDE_ID_COLUMN, guideId);
                values.put(MessageDbHelper.MESSAGE_TITLE_COLUMN, message.title);
                values.put(MessageDbHelper.MESSAGE_CONTENT_COLUMN, message.content);
                values.put(MessageDbHelper.PUSH_TIME_COLUMN, message.push_time);
                values.put(MessageDbHelper.MESSAGE_TYPE_COLUMN, message.message_type);
                // ContentValues accepts a null Integer, so a message without a template stores SQL
                // NULL.
                values.put(MessageDbHelper.MESSAGE_TEMPLATE_ID_COLUMN, message.template_id);
                values.put(MessageDbHelper.MESSAGE_EXTRA_COLUMN, message.extras);
                database.insert(MessageDbHelper.PUSH_MESSAGE_TABLE, null, values);
                // The set is static and shared by every instance; this class only adds to it and
                // never clears it.
                if (message.template_id != null) {
                    messageIds.add(message.template_id);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
