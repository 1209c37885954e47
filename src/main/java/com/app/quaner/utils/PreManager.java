/*
 * Reads and writes one private SharedPreferences file through typed getters and setters, with
 * fixed keys for the login flag, the location-upload flag and the session cookie. put writes
 * Strings raw and other objects as Gson JSON, and get parses them back unless String is asked for.
 * Writes use apply, so they reach memory at once and disk later.
 */
package com.app.quaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings. Strings are kept as they are; other values are kept as JSON, so
 * get(key, Class) gives back the bean that put stored.
 */
public class PreManager {

    private static final String NAME = "quaner";
    private static final String KEY_LOGIN = "isLogin";
    private static final String KEY_NEED_UPLOAD_LOCATION = "needUploadLocation";
    private static final String KEY_COOKIE = "cookie";
    private static final Gson gson = new Gson();

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives every caller the same file, whatever Context
        // it passes.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false, so a flag never saved means not logged in.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, Object value) {
        // A null value goes on to putString, which removes the key rather than storing anything.
        putString(context, key, value == null || value instanceof String ? (String) value : gson.toJson(value));
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, Class<T> type) {
        String value = getString(context, key);
        // A missing key gives null for any type; with String the stored text comes back without
        // JSON parsing, so values written by putString read back as they are.
        if (value == null || type == String.class) {
            return (T) value;
        }
        return gson.fromJson(value, type);
    }

    public static void saveLogin(Context context, boolean login) {
        putBoolean(context, KEY_LOGIN, login);
    }

    public static boolean getIsLogin(Context context) {
        return getBoolean(context, KEY_LOGIN);
    }

    public static void saveNeedUploadLocation(Context context, boolean needUpload) {
        putBoolean(context, KEY_NEED_UPLOAD_LOCATION, needUpload);
    }

    public static void saveCookie(Context context, String cookie) {
        putString(context, KEY_COOKIE, cookie);
    }

    /** The session cookie sent with each request; empty before the first login. */
    public static String getCookie(Context context) {
        String cookie = getString(context, KEY_COOKIE);
        return cookie == null ? "" : cookie;
    }
}
