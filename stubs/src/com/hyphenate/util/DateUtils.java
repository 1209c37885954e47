/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the time of a message as a list
 * shows it.
 */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else with the year. */
    public static String getTimestampString(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (sameDay(then, today)) {
            pattern = "HH:mm";
        } else {
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(then, today)) {
                pattern = "昨天 HH:mm";
            } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
