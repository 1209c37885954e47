/*
 * Defines the app's local SQLite database, newquaner.db at version 5, and hands out one shared
 * helper through getInstance. onCreate builds seven tables whose table and column names come from
 * the string constants at the bottom of the class, with every column typed varchar(100). onUpgrade
 * discards every table and reruns onCreate, so raising DATABASE_VERSION wipes all stored rows
 * instead of migrating them. The constants can be declared after onCreate because static final
 * String literals are compile-time constants.
 */
package com.app.quaner.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Shared instance, created lazily by getInstance; it keeps the first Context passed in for the
     * life of the process.
     */
    private static MySQLiteOpenHelper instance;
    private static final String DATABASENAME = "newquaner.db";
    /**
     * Android compares this with the version stored in the database file, and a larger value makes
     * the first database open run onUpgrade. For example, a file at 4 opened with 5 loses all its
     * tables and data.
     */
    private static final int DATABASE_VERSION = 5;

    private MySQLiteOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the same helper on every call after the first; the context argument is used only on
     * that first call and ignored afterwards.
     */
    public static MySQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MySQLiteOpenHelper(context);
        }
        return instance;
    }

    /**
     * Creates a separate helper with a caller-chosen file name, cursor factory and version, apart
     * from the shared instance returned by getInstance; it still uses this class's onCreate and
     * onUpgrade.
     */
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when the database file has no schema yet. quaner and user use id as primary key, so a
     * plain insert with an existing id fails. today_rank uses the pair (account, id), so the same
     * id may repeat under different accounts. poi_save, poi_search, notice and meet have no key
     * and accept duplicate rows. Since every column is varchar(100), numbers such as coordinates
     * or money are stored as text and compared by text rules.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建一个名字为quaner的表
        db.execSQL("create table " + TAB_NAME_QUANER + "( "
                + QUANER_COLUMN_ID + " varchar(100) primary key,"
                + QUANER_COLUMN_defName + " varchar(100),"
                + QUANER_COLUMN_email + " varchar(100),"
                + QUANER_COLUMN_huanXinGroupId + " varchar(100),"
                + QUANER_COLUMN_logoUrl + " varchar(100),"
                + QUANER_COLUMN_name + " varchar(100))");

        // 创建一个名字为user的表
        db.execSQL("create table " + TAB_NAME_USER + "( "
                + USER_COLUMN_ID + " varchar(100) primary key,"
                + USER_COLUMN_hxUsername + " varchar(100),"
                + USER_COLUMN_nickName + " varchar(100),"
                + USER_COLUMN_plat + " varchar(100),"
                + USER_COLUMN_portraitUrl + " varchar(100),"
                + USER_COLUMN_username + " varchar(100),"
                + USER_COLUMN_mobile + " varchar(100),"
                + USER_COLUMN_gender + " varchar(100),"
                + USER_COLUMN_email + " varchar(100),"
                + USER_COLUMN_deviceId
                + " varchar(100))");

        // 创建一个名字为poi_save的表
        db.execSQL("create table " + TAB_NAME_POI + "( "
                + POI_COLUMN_UID + " varchar(100),"
                + POI_COLUMN_NAME + " varchar(100),"
                + POI_COLUMN_ADDRESS + " varchar(100),"
                + POI_COLUMN_CITY + " varchar(100),"
                + POI_COLUMN_LATITUDE + " varchar(100),"
                + POI_COLUMN_LONGTITUDE + " varchar(100),"
                + POI_COLUMN_TIME + " varchar(100))");

        // 创建一个名字为poi_search的表
        db.execSQL("create table " + TAB_NAME_SEARCH + "( "
                + SEARCH_COLUMN_UID + " varchar(100),"
                + SEARCH_COLUMN_NAME + " varchar(100),"
                + SEARCH_COLUMN_ADDRESS + " varchar(100),"
                + SEARCH_COLUMN_CITY + " varchar(100),"
                + SEARCH_COLUMN_LATITUDE + " varchar(100),"
                + SEARCH_COLUMN_LONGTITUDE + " varchar(100),"
                + SEARCH_COLUMN_TIME + " varchar(100))");

        // 创建一个名字为notice的表
        db.execSQL("create table " + TAB_NAME_NOTICE + "( "
                + NOTICE_COLUMN_ID + " varchar(100),"
                + NOTICE_COLUMN_TITLE + " varchar(100),"
                + NOTICE_COLUMN_CONTENT + " varchar(100),"
                + NOTICE_COLUMN_FLAG + " varchar(100),"
                + NOTICE_COLUMN_CREATEDATE + " varchar(100),"
                + NOTICE_COLUMN_STATUS + " varchar(100),"
                + NOTICE_COLUMN_URL + " varchar(100))");

        // 创建一个名字为meet的表
        db.execSQL("create table " + TAB_NAME_MEET + "( "
                + MEET_COLUMN_FRIENDGROUPID + " varchar(100),"
                + MEET_COLUMN_MEETDATE + " varchar(100),"
                + MEET_COLUMN_NOTE_DIS_2_LT + " varchar(100),"
                + MEET_COLUMN_NOTE_DIS_5_LT + " varchar(100),"
                + MEET_COLUMN_MEETLNG + " varchar(100),"
                + MEET_COLUMN_MEETLAT + " varchar(100),"
                + MEET_COLUMN_NOTE_DIS_5_GT + " varchar(100),"
                + MEET_COLUMN_NOTE_DIS_2_GT + " varchar(100),"
                + MEET_COLUMN_NOTE_STATUS2 + " varchar(100),"
                + MEET_COLUMN_NOTE_STATUS5 + " varchar(100))");

        // 创建一个名字为today_rank的表
        db.execSQL("create table " + TAB_NAME_TODAY_RANK + "( "
                + TODAY_RANK_COLUMN_ACCOUNT + " varchar(100),"
                + TODAY_RANK_COLUMN_CODE + " varchar(100),"
                + TODAY_RANK_COLUMN_CREATE_DATE + " varchar(100),"
                + TODAY_RANK_COLUMN_FLAG + " varchar(100),"
                + TODAY_RANK_COLUMN_ID + " varchar(100),"
                + TODAY_RANK_COLUMN_GROUP_ID + " varchar(100),"
                + TODAY_RANK_COLUMN_MONEY + " varchar(100),"
                + TODAY_RANK_COLUMN_NICK_NAME + " varchar(100),"
                + TODAY_RANK_COLUMN_PORTRAIT_URL + " varchar(100),"
                + TODAY_RANK_COLUMN_USER_ID + " varchar(100),"
                + TODAY_RANK_COLUMN_LAST_UPDATE_DATE + " varchar(100),"
                + "PRIMARY KEY(" + TODAY_RANK_COLUMN_ACCOUNT + ","+TODAY_RANK_COLUMN_ID +"))");
    }

    /**
     * Ignores oldVersion and newVersion: any upgrade, from 1 to 5 or 4 to 5, drops all seven
     * tables and rebuilds the current schema through onCreate, leaving every table empty. IF
     * EXISTS keeps a table missing from an older schema from causing an error.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TAB_NAME_QUANER);
        db.execSQL("drop table if exists " + TAB_NAME_USER);
        db.execSQL("drop table if exists " + TAB_NAME_POI);
        db.execSQL("drop table if exists " + TAB_NAME_SEARCH);
        db.execSQL("drop table if exists " + TAB_NAME_NOTICE);
        db.execSQL("drop table if exists " + TAB_NAME_MEET);
        db.execSQL("drop table if exists " + TAB_NAME_TODAY_RANK);
        onCreate(db);
    }

    // 表名
    public static final String TAB_NAME_QUANER = "quaner";
    /**
     * Changing a value here alters the SQL in both onCreate and onUpgrade; without a
     * DATABASE_VERSION bump, an existing file keeps its old table, and queries by the new name
     * fail.
     */
    public static final String TAB_NAME_USER = "user";
    public static final String TAB_NAME_POI = "poi_save";
    public static final String TAB_NAME_SEARCH = "poi_search";
    public static final String TAB_NAME_NOTICE = "notice";
    public static final String TAB_NAME_MEET = "meet";
    public static final String TAB_NAME_TODAY_RANK = "today_rank";

    // quaner表的字段
    public static final String QUANER_COLUMN_ID = "id";
    public static final String QUANER_COLUMN_defName = "defName";
    public static final String QUANER_COLUMN_email = "email";
    public static final String QUANER_COLUMN_huanXinGroupId = "huanXinGroupId";
    public static final String QUANER_COLUMN_logoUrl = "logoUrl";
    public static final String QUANER_COLUMN_name = "name";

    // user表的字段
    public static final String USER_COLUMN_ID = "id";
    public static final String USER_COLUMN_hxUsername = "hxUsername";
    public static final String USER_COLUMN_nickName = "nickName";
    public static final String USER_COLUMN_plat = "plat";
    public static final String USER_COLUMN_portraitUrl = "portraitUrl";
    public static final String USER_COLUMN_username = "username";
    public static final String USER_COLUMN_mobile = "mobile";
    public static final String USER_COLUMN_gender = "gender";
    public static final String USER_COLUMN_email = "email";
    public static final String USER_COLUMN_deviceId = "deviceId";

    // poi表的字段
    public static final String POI_COLUMN_UID = "uid";
    public static final String POI_COLUMN_NAME = "name";
    public static final String POI_COLUMN_ADDRESS = "address";
    public static final String POI_COLUMN_CITY = "city";
    public static final String POI_COLUMN_LATITUDE = "latitude";
    /**
     * The spelling longtitude is the actual SQL column name, so queries must use this constant or
     * the same spelling.
     */
    public static final String POI_COLUMN_LONGTITUDE = "longtitude";
    public static final String POI_COLUMN_TIME = "time";

    // search表的字段
    public static final String SEARCH_COLUMN_UID = "uid";
    /**
     * These values are identical to the POI constants, so poi_save and poi_search share one column
     * layout, and a row from one table fits the other column for column.
     */
    public static final String SEARCH_COLUMN_NAME = "name";
    public static final String SEARCH_COLUMN_ADDRESS = "address";
    public static final String SEARCH_COLUMN_CITY = "city";
    public static final String SEARCH_COLUMN_LATITUDE = "latitude";
    public static final String SEARCH_COLUMN_LONGTITUDE = "longtitude";
    public static final String SEARCH_COLUMN_TIME = "time";

    // notice表的字段
    public static final String NOTICE_COLUMN_ID = "id";
    public static final String NOTICE_COLUMN_TITLE = "title";
    public static final String NOTICE_COLUMN_CONTENT = "content";
    public static final String NOTICE_COLUMN_FLAG = "flag";
    public static final String NOTICE_COLUMN_CREATEDATE = "createdate";
    public static final String NOTICE_COLUMN_STATUS = "status";
    public static final String NOTICE_COLUMN_URL = "url";

    // meet表的字段
    public static final String MEET_COLUMN_NOTE_STATUS2 = "status2";
    /**
     * Column values match MeetBean's field names, so rows map onto that bean name for name;
     * status2 and status5 are the two columns that copyFromDetail does not fill.
     */
    public static final String MEET_COLUMN_NOTE_STATUS5 = "status5";
    public static final String MEET_COLUMN_FRIENDGROUPID = "friendGroupId";
    public static final String MEET_COLUMN_MEETDATE = "meetDate";
    public static final String MEET_COLUMN_NOTE_DIS_2_LT = "note_dis_2_lt";
    public static final String MEET_COLUMN_NOTE_DIS_5_LT = "note_dis_5_lt";
    public static final String MEET_COLUMN_NOTE_DIS_2_GT = "note_dis_2_gt";
    public static final String MEET_COLUMN_NOTE_DIS_5_GT = "note_dis_5_gt";
    public static final String MEET_COLUMN_MEETLAT = "meetLat";
    public static final String MEET_COLUMN_MEETLNG = "meetLng";

    // today_rank表的字段
    public static final String TODAY_RANK_COLUMN_ID = "id";
    public static final String TODAY_RANK_COLUMN_ACCOUNT = "account";//账号
    public static final String TODAY_RANK_COLUMN_CODE = "code";
    /**
     * create_date and last_update_date are varchar like the other columns, so date order in SQL
     * follows string comparison of whatever format is stored.
     */
    public static final String TODAY_RANK_COLUMN_CREATE_DATE = "create_date";
    public static final String TODAY_RANK_COLUMN_FLAG = "flag";//标志
    public static final String TODAY_RANK_COLUMN_GROUP_ID = "group_id";//群id
    public static final String TODAY_RANK_COLUMN_MONEY = "money";//金额
    public static final String TODAY_RANK_COLUMN_NICK_NAME = "nick_name";//名字
    public static final String TODAY_RANK_COLUMN_PORTRAIT_URL = "portrait_url";//头像
    public static final String TODAY_RANK_COLUMN_USER_ID = "user_id";//用户id
    public static final String TODAY_RANK_COLUMN_LAST_UPDATE_DATE = "last_update_date";//更新日期
}
