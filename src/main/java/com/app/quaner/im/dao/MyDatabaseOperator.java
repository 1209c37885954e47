package com.app.quaner.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


/** Reads and writes the local database through the shared MySQLiteOpenHelper. */
public class MyDatabaseOperator {

    private final MySQLiteOpenHelper helper;

    public MyDatabaseOperator(Context context) {
        helper = MySQLiteOpenHelper.getInstance(context.getApplicationContext());
    }

    /** Stores the user, replacing the row with the same id. */
    public void refreshUser(UserBean user) {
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
        db.replace(MySQLiteOpenHelper.TAB_NAME_USER, null, values);
    }
}
