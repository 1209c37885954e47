package com.app.quaner.utils;

import java.util.regex.Pattern;

public class MatchUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean matchPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
