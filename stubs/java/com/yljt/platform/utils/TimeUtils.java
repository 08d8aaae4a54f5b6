// Stand-in for the com.yljt.platform library (not served by any registry): "yyyy-MM-dd HH:mm:ss" time text.
package com.yljt.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static Date string2Date(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    public static long string2Milliseconds(String time) {
        return string2Date(time).getTime();
    }

    /** "yyyy-MM-dd". */
    public static String milliseconds2StringOnlyDay(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(milliseconds));
    }
}
