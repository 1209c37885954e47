/*
 * Wraps the shared MySQLiteOpenHelper and offers store, look-up and delete methods per table:
 * users, groups, saved places and search history, notices and meets. Users and places are written
 * column by column. Groups, notices and meets go through values, which turns a bean into a Gson
 * JSON tree and copies the fields named like the listed columns. Look-ups go through first, which
 * turns the first matching row into JSON and then into the requested bean. Each call fetches the
 * database from the helper, so an instance holds no other state.
 */
package com.app.quaner.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.app.quaner.bean.NoticeBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local database through the shared MySQLiteOpenHelper. The user, quaner,
 * notice and meet rows map to beans whose field names are the column names.
 */
public class MyDatabaseOperator {

    /**
     * Gson is thread-safe, so one static instance serves every conversion.
     */
    private static final Gson gson = new Gson();
    /**
     * Only these columns are read from a group bean; refreshQuaner adds the id column itself.
     */
    private static final String[] QUANER_COLUMNS = {MySQLiteOpenHelper.QUANER_COLUMN_defName,
            MySQLiteOpenHelper.QUANER_COLUMN_huanXinGroupId, MySQLiteOpenHelper.QUANER_COLUMN_logoUrl,
            MySQLiteOpenHelper.QUANER_COLUMN_name};
    /**
     * A listed column with no field of that name in the bean is written as null.
     */
    private static final String[] NOTICE_COLUMNS = {MySQLiteOpenHelper.NOTICE_COLUMN_ID,
            MySQLiteOpenHelper.NOTICE_COLUMN_TITLE, MySQLiteOpenHelper.NOTICE_COLUMN_CONTENT,
            MySQLiteOpenHelper.NOTICE_COLUMN_FLAG, MySQLiteOpenHelper.NOTICE_COLUMN_CREATEDATE,
            MySQLiteOpenHelper.NOTICE_COLUMN_STATUS, MySQLiteOpenHelper.NOTICE_COLUMN_URL};
    /**
     * These are the only meet columns saved or updated; a MeetBean field outside this list is
     * never written.
     */
    private static final String[] MEET_COLUMNS = {MySQLiteOpenHelper.MEET_COLUMN_FRIENDGROUPID,
            MySQLiteOpenHelper.MEET_COLUMN_MEETDATE, MySQLiteOpenHelper.MEET_COLUMN_NOTE_DIS_2_LT,
            MySQLiteOpenHelper.MEET_COLUMN_NOTE_DIS_5_LT, MySQLiteOpenHelper.MEET_COLUMN_MEETLNG,
            MySQLiteOpenHelper.MEET_COLUMN_MEETLAT, MySQLiteOpenHelper.MEET_COLUMN_NOTE_DIS_5_GT,
            MySQLiteOpenHelper.MEET_COLUMN_NOTE_DIS_2_GT, MySQLiteOpenHelper.MEET_COLUMN_NOTE_STATUS2,
            MySQLiteOpenHelper.MEET_COLUMN_NOTE_STATUS5};
    /**
     * A meet is found by its group id and meet date together; the check, query and update methods
     * all use this key.
     */
    private static final String MEET_KEY = MySQLiteOpenHelper.MEET_COLUMN_FRIENDGROUPID + " = ? AND "
            + MySQLiteOpenHelper.MEET_COLUMN_MEETDATE + " = ?";

    private final MySQLiteOpenHelper helper;

    public MyDatabaseOperator(Context context) {
        // Passing the application context keeps the shared helper from holding an activity.
        helper = MySQLiteOpenHelper.getInstance(context.getApplicationContext());
    }

    /** Stores the user, replacing the row with the same id. */
    public void refreshUser(UserBean user) {
        // Without an id there is no row to replace, so a null user or a null id is skipped with no
        // error.
        if (user == null || user.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MySQLiteOpenHelper.USER_COLUMN_ID, user.getId());
        values.put(MySQLiteOpenHelper.USER_COLUMN_hxUsername, user.getHxUsername());
        values.put(MySQLiteOpenHelper.USER_COLUMN_nickName, user.getNickName());
        values.put(MySQLiteOpenHelper.USER_COLUMN_plat, user.getPlat());
        values.put(MySQLiteOpenHelper.USER_COLUMN_portraitUrl, user.getPortraitUrl());
        values.put(MySQLiteOpenHelper.USER_COLUMN_username, user.getUsername());
        values.put(MySQLiteOpenHelper.USER_COLUMN_mobile, user.getMobile());
        values.put(MySQLiteOpenHelper.USER_COLUMN_gender, user.getGender());
        values.put(MySQLiteOpenHelper.USER_COLUMN_email, user.getEmail());
        values.put(MySQLiteOpenHelper.USER_COLUMN_deviceId, user.getDeviceId());
        SQLiteDatabase db = helper.getWritableDatabase();
        // replace is SQLite's insert or replace: a row that clashes with the new one on a unique
        // key is deleted first.
        db.replace(MySQLiteOpenHelper.TAB_NAME_USER, null, values);
    }

    /**
     * Returns the first user whose chat name matches, or null.
     */
    public UserBean quryUserByHXID(String hxUsername) {
        return first(MySQLiteOpenHelper.TAB_NAME_USER, MySQLiteOpenHelper.USER_COLUMN_hxUsername + " = ?",
                new String[]{hxUsername}, UserBean.class);
    }

    /**
     * Stores a group as the server gave it (a GroupBean or GroupBeanInfo, whose fields are named as
     * the columns) under its chat id, replacing its row.
     */
    public void refreshQuaner(Object group) {
        ContentValues values = values(group, QUANER_COLUMNS);
        // The row id is the chat group id, so storing the same group again replaces its row;
        // huanXinGroupId "123" is also stored as id "123".
        values.put(MySQLiteOpenHelper.QUANER_COLUMN_ID, values.getAsString(MySQLiteOpenHelper.QUANER_COLUMN_huanXinGroupId));
        helper.getWritableDatabase().replace(MySQLiteOpenHelper.TAB_NAME_QUANER, null, values);
    }

    public QuanerBean queryQuanerByHXID(String huanXinGroupId) {
        return first(MySQLiteOpenHelper.TAB_NAME_QUANER, MySQLiteOpenHelper.QUANER_COLUMN_huanXinGroupId + " = ?",
                new String[]{huanXinGroupId}, QuanerBean.class);
    }

    // ---- places: saved ones (poi_save) and the search history (poi_search), the same columns ----

    /** Saves the place, replacing the saved one with the same uid. */
    public void refreshPoi(PoiBean bean) {
        refreshPlace(MySQLiteOpenHelper.TAB_NAME_POI, bean);
    }

    /** Puts the place in the search history, replacing the entry with the same uid. */
    public void refreshSearch(PoiBean bean) {
        refreshPlace(MySQLiteOpenHelper.TAB_NAME_SEARCH, bean);
    }

    /**
     * Writes the place to the given table in one transaction, first deleting any row with the same
     * uid, so a uid appears once per table and a repeat save gives the place a new row.
     */
    private void refreshPlace(String table, PoiBean bean) {
        PoiInfo info = bean.getData();
        ContentValues values = new ContentValues();
        values.put(MySQLiteOpenHelper.POI_COLUMN_UID, info.uid);
        values.put(MySQLiteOpenHelper.POI_COLUMN_NAME, info.name);
        values.put(MySQLiteOpenHelper.POI_COLUMN_ADDRESS, info.address);
        values.put(MySQLiteOpenHelper.POI_COLUMN_CITY, info.city);
        // Coordinates are stored as decimal strings and parsed back with Double.parseDouble in
        // queryPlaces.
        values.put(MySQLiteOpenHelper.POI_COLUMN_LATITUDE, String.valueOf(info.location.latitude));
        values.put(MySQLiteOpenHelper.POI_COLUMN_LONGTITUDE, String.valueOf(info.location.longitude));
        values.put(MySQLiteOpenHelper.POI_COLUMN_TIME, bean.getTime());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and the insert commit together; if anything throws before
        // setTransactionSuccessful, endTransaction rolls both back.
        db.beginTransaction();
        try {
            // A place with no uid is always inserted as new, so such places can repeat.
            if (info.uid != null) {
                // The helper hands back the same open database, so this delete runs inside the
                // transaction above.
                deletePlace(table, bean);
            }
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deletePoiByUid(PoiBean bean) {
        deletePlace(MySQLiteOpenHelper.TAB_NAME_POI, bean);
    }

    public void deleteSearchByUid(PoiBean bean) {
        deletePlace(MySQLiteOpenHelper.TAB_NAME_SEARCH, bean);
    }

    private void deletePlace(String table, PoiBean bean) {
        helper.getWritableDatabase().delete(table, MySQLiteOpenHelper.POI_COLUMN_UID + " = ?", new String[]{bean.getData().uid});
    }

    /** Empties the table, one of MySQLiteOpenHelper's TAB_NAME_* names. */
    public void clearTable(String tableName) {
        // A null where clause deletes every row of the table.
        helper.getWritableDatabase().delete(tableName, null, null);
    }

    /** The saved places, in stored order. */
    public List<PoiBean> queryPoiList() {
        return queryPlaces(MySQLiteOpenHelper.TAB_NAME_POI, false);
    }

    /** The search history, in stored order; its beans are isSearch. */
    public List<PoiBean> querySearchList() {
        return queryPlaces(MySQLiteOpenHelper.TAB_NAME_SEARCH, true);
    }

    /**
     * Rebuilds a PoiBean around a new PoiInfo for every row, in the order the unsorted query
     * returns them; parseDouble throws on a missing or non-numeric coordinate, which ends the
     * whole read.
     */
    private List<PoiBean> queryPlaces(String table, boolean search) {
        List<PoiBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a row fails to parse.
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                PoiInfo info = new PoiInfo();
                info.uid = text(cursor, MySQLiteOpenHelper.POI_COLUMN_UID);
                info.name = text(cursor, MySQLiteOpenHelper.POI_COLUMN_NAME);
                info.address = text(cursor, MySQLiteOpenHelper.POI_COLUMN_ADDRESS);
                info.city = text(cursor, MySQLiteOpenHelper.POI_COLUMN_CITY);
                info.location = new LatLng(Double.parseDouble(text(cursor, MySQLiteOpenHelper.POI_COLUMN_LATITUDE)),
                        Double.parseDouble(text(cursor, MySQLiteOpenHelper.POI_COLUMN_LONGTITUDE)));
                PoiBean bean = new PoiBean();
                bean.setData(info);
                bean.setTime(text(cursor, MySQLiteOpenHelper.POI_COLUMN_TIME));
                // Marks which table the bean came from: true for the search history.
                bean.setSearch(search);
                list.add(bean);
            }
        }
        return list;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the table lacks the column,
        // instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    // ---- notices ----

    public boolean checkNoticeExits(NoticeBean bean) {
        // True when at least one notice row has this id.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), MySQLiteOpenHelper.TAB_NAME_NOTICE,
                MySQLiteOpenHelper.NOTICE_COLUMN_ID + " = ?", new String[]{bean.getId()}) > 0;
    }

    public void saveNotice(NoticeBean bean) {
        // Unlike the user and group writes, this inserts and never replaces, so checkNoticeExits
        // tells whether the notice is already stored.
        helper.getWritableDatabase().insert(MySQLiteOpenHelper.TAB_NAME_NOTICE, null, values(bean, NOTICE_COLUMNS));
    }

    /** The stored notice, or null. */
    public NoticeBean quryNoticeById(String id) {
        return first(MySQLiteOpenHelper.TAB_NAME_NOTICE, MySQLiteOpenHelper.NOTICE_COLUMN_ID + " = ?",
                new String[]{id}, NoticeBean.class);
    }

    // ---- meets, one row per group and meet date ----

    public boolean checkMeetExits(MeetBean meet) {
        // True when a row with this group id and meet date exists.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), MySQLiteOpenHelper.TAB_NAME_MEET,
                MEET_KEY, new String[]{meet.getFriendGroupId(), meet.getMeetDate()}) > 0;
    }

    /** The stored meet, or null. */
    public MeetBean quryMeetByIdAndDate(String friendGroupId, String meetDate) {
        return first(MySQLiteOpenHelper.TAB_NAME_MEET, MEET_KEY, new String[]{friendGroupId, meetDate}, MeetBean.class);
    }

    public void saveMeet(MeetBean meet) {
        // A plain insert, not a replace; a meet that is already stored is changed through
        // updateMeet.
        helper.getWritableDatabase().insert(MySQLiteOpenHelper.TAB_NAME_MEET, null, values(meet, MEET_COLUMNS));
    }

    /** Stores every value of the meet in its row. */
    public void updateMeet(MeetBean meet) {
        // Every column in MEET_COLUMNS is rewritten, so a null field in the bean clears its
        // column; the key columns are rewritten with the same values they are matched on.
        helper.getWritableDatabase().update(MySQLiteOpenHelper.TAB_NAME_MEET, values(meet, MEET_COLUMNS), MEET_KEY,
                new String[]{meet.getFriendGroupId(), meet.getMeetDate()});
    }

    // ---- rows as beans ----

    /** The bean's values of the columns, each read from the field of the column's name. */
    private static ContentValues values(Object bean, String[] columns) {
        // By default Gson leaves null fields out of the tree, so json.get returns null for them
        // and the column gets null.
        JsonObject json = gson.toJsonTree(bean).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (String column : columns) {
            JsonElement value = json.get(column);
            // getAsString gives numbers and booleans in text form, so 5 becomes "5" and true
            // becomes "true"; a nested object or array would make it throw.
            values.put(column, value == null || value.isJsonNull() ? null : value.getAsString());
        }
        return values;
    }

    /** The first row found as a bean whose fields are named like the columns, or null. */
    private <T> T first(String table, String where, String[] args, Class<T> type) {
        // The query has no ordering, so when several rows match, SQLite decides which one comes
        // first.
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null, null)) {
            // No match gives null rather than an empty bean.
            if (!cursor.moveToFirst()) {
                return null;
            }
            JsonObject json = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column goes in as a string or a JSON null; Gson then converts it to the
                // field's type, so "5" fills an int field, and ignores columns the bean has no
                // field for.
                json.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
            return gson.fromJson(json, type);
        }
    }
}
