package com.app.quaner.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** A time in epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String longToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
