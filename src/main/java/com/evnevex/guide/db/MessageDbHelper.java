/*
 * Defines the SQLite schema for a local database that holds push messages and favorited IM
 * messages, and builds or upgrades it through Android's SQLiteOpenHelper. The constructor
 * registers the file name and schema version 2. The framework then calls onCreate on a fresh
 * install, which creates both tables and an index, or onUpgrade when an existing file has a lower
 * version. The column-name constants are public so that other code can query the same names.
 */
package com.evnevex.guide.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnevex.tools.Logger;

public class MessageDbHelper extends SQLiteOpenHelper {

    /**
     * The file name under the app's database directory. SQLiteOpenHelper opens this file, or
     * creates it if it is absent.
     */
    private static final String DB_NAME = "hbc.db";

    private static final String ID_KEY = "_id";

    /**
     * This primary-key column name is shared by both tables. Android's CursorAdapter requires a
     * column named _id.
     */
    private static final String ID_COLUMN = "_id";

    /**
     * Name of the push message table. The constants that follow are its column names.
     */
    public static final String PUSH_MESSAGE_TABLE = "push_message";

    public static final String PUSH_ID_COLUMN = "push_id";
    public static final String MESSAGE_TITLE_COLUMN = "message_title";
    public static final String MESSAGE_CONTENT_COLUMN = "message_content";
    public static final String MESSAGE_GUIDE_ID_COLUMN = "message_guide_id";
    public static final String MESSAGE_EXTRA_COLUMN = "message_extra";
    public static final String PUSH_TIME_COLUMN = "push_time";
    public static final String MESSAGE_TYPE_COLUMN = "message_type";
    public static final String MESSAGE_TYPE_NAME_COLUMN = "message_type_name";
    public static final String MESSAGE_TEMPLATE_TYPE_COLUMN = "message_template_type";

    public static final String MESSAGE_TEMPLATE_ID_COLUMN = "message_template_id";
    public static final String MESSAGE_UNREAD_COLUMN = "message_unread";
    public static final String MESSAGE_REMARK_COLUMN = "message_remark";
    public static final String MESSAGE_BIG_REMARK_COLUMN = "message_big_remark";

    public static final String IM_MESSAGE_FAVORITE_TABLE = "im_message_favorite"; //IM消息收藏

    public static final String GUIDE_ID_COLUMN = "guideId"; //司导账号
    public static final String GUIDE_NAME_COLUMN = "guideName"; //司导昵称
    public static final String USER_ID_COLUMN = "userId"; //用户账号
    public static final String USER_NAME_COLUMN = "userName"; //用户昵称
    public static final String USER_AVATAR_COLUMN = "userAvatar"; //用户头像
    public static final String MESSAGE_FAVORITE_ID_COLUMN = "messageFavoriteId"; //消息Id
    public static final String MESSAGE_SEND_TIME_COLUMN = "messageSendTime"; //消息发送时间
    public static final String MESSAGE_CREATE_TIME_COLUMN = "messageCreateTime"; //消息收藏时间
    public static final String FAVORITE_CONTENT_COLUMN = "favoriteContent"; //消息内容
    public static final String MESSAGE_SOURCE_COLUMN = "messageSource"; //发送者标识

    /**
     * When a stored database has a lower version than this, the framework calls onUpgrade. Raising
     * this number therefore needs a matching case there.
     */
    private static final int DB_VERSION = 2;

    /**
     * No database is opened here. The file is created or upgraded lazily on the first
     * getReadableDatabase or getWritableDatabase call, using the default cursor factory because
     * null is passed.
     */
    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet and builds the whole current schema. It
     * must therefore end in the same state that onUpgrade produces for older installs.
     * AUTOINCREMENT stops row ids from being reused after rows are deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTableSQL = "CREATE TABLE " + PUSH_MESSAGE_TABLE + " (  "
                + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
                + PUSH_ID_COLUMN + " integer DEFAULT NULL,  "
                + MESSAGE_TYPE_NAME_COLUMN + " varchar(24) DEFAULT NULL,  "
                + MESSAGE_TEMPLATE_ID_COLUMN + " integer DEFAULT NULL,  "
                + MESSAGE_TITLE_COLUMN + " varchar(255) DEFAULT NULL,  "
                + MESSAGE_CONTENT_COLUMN + " varchar(2048) DEFAULT NULL,  "
                + MESSAGE_EXTRA_COLUMN + " varchar(2048) DEFAULT NULL,  "
                + MESSAGE_GUIDE_ID_COLUMN + " varchar(64) DEFAULT NULL,  "
                + PUSH_TIME_COLUMN + " varchar(50) DEFAULT NULL,  "
                + MESSAGE_TYPE_COLUMN + " integer DEFAULT NULL,  "
                + MESSAGE_TEMPLATE_TYPE_COLUMN + " varchar(24) DEFAULT NULL,  "
                + MESSAGE_UNREAD_COLUMN + " smallint DEFAULT NULL,  "
                + MESSAGE_REMARK_COLUMN + " varchar(64) DEFAULT NULL,  "
                + MESSAGE_BIG_REMARK_COLUMN + " varchar(255) DEFAULT NULL)";

        Logger.debug("create push_message table sql:" + createTableSQL);
        db.execSQL(createTableSQL);

        //建立一个消息索引
        String createPushErrorIndexSQL = "CREATE INDEX message_id_index ON " +
                PUSH_MESSAGE_TABLE + " (" + PUSH_ID_COLUMN + ", " + MESSAGE_GUIDE_ID_COLUMN + ");";
        Logger.debug("create push_message index sql:" + createPushErrorIndexSQL);
        // This is a composite index with push id first. It helps lookups that filter by push id,
        // or by push id together with guide id, but not lookups by guide id alone.
        db.execSQL(createPushErrorIndexSQL);

        // SQLite applies type affinity, so the varchar lengths in these definitions are not
        // enforced as limits.
        String createImFavoriteTableSQL = "CREATE TABLE " + IM_MESSAGE_FAVORITE_TABLE + " (  "
                + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
                + GUIDE_ID_COLUMN + " varchar(64) DEFAULT NULL,  "
                + GUIDE_NAME_COLUMN + " varchar(64) DEFAULT NULL,  "
                + USER_ID_COLUMN + " varchar(64) DEFAULT NULL,  "
                + USER_NAME_COLUMN + " varchar(64) DEFAULT NULL,  "
                + USER_AVATAR_COLUMN + " varchar(255) DEFAULT NULL,  "
                + MESSAGE_FAVORITE_ID_COLUMN + " integer DEFAULT NULL,  "
                + MESSAGE_SEND_TIME_COLUMN + " varchar(100) DEFAULT NULL,  "
                + MESSAGE_CREATE_TIME_COLUMN + " varchar(100) DEFAULT NULL,  "
                + FAVORITE_CONTENT_COLUMN + " varchar(200) DEFAULT NULL,  "
                + MESSAGE_SOURCE_COLUMN + " integer DEFAULT NULL)";

        db.execSQL(createImFavoriteTableSQL);

    }

    /**
     * Branches on the target version rather than the stored one. Moving from 1 to 2 only adds the
     * favorite table and leaves push_message untouched. Any other target version reaches default
     * and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (newVersion) {
            case 2: {
                String createImFavoriteTableSQL = "CREATE TABLE "
                        + IM_MESSAGE_FAVORITE_TABLE
                        + " (  "
                        + ID_COLUMN
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
                        + GUIDE_ID_COLUMN
                        + " varchar(64) DEFAULT NULL,  "
                        + GUIDE_NAME_COLUMN
                        + " varchar(64) DEFAULT NULL,  "
                        + USER_ID_COLUMN
                        + " varchar(64) DEFAULT NULL,  "
                        + USER_NAME_COLUMN
                        + " varchar(64) DEFAULT NULL,  "
                        + USER_AVATAR_COLUMN
                        + " varchar(255) DEFAULT NULL,  "
                        + MESSAGE_FAVORITE_ID_COLUMN
                        + " varchar(64) DEFAULT NULL,  "
                        + MESSAGE_SEND_TIME_COLUMN
                        + " varchar(100) DEFAULT NULL,  "
                        + MESSAGE_CREATE_TIME_COLUMN
                        + " varchar(100) DEFAULT NULL,  "
                        + FAVORITE_CONTENT_COLUMN
                        + " varchar(200) DEFAULT NULL,  "
                        + MESSAGE_SOURCE_COLUMN + " varchar(10) DEFAULT NULL)";
                // Assumes a version-1 database lacks the favorite table. CREATE TABLE without IF
                // NOT EXISTS throws if the table is already present.
                db.execSQL(createImFavoriteTableSQL);
            }
                break;
            default:
                break;
        }
    }

}
