// Stand-in for the com.yljt.platform library (not served by any registry): today's date as digits.
package com.yljt.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoneyUtils {
    /** Today as "yyyyMMdd". */
    public static String getCurTimeInt() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** This month as "yyyyMM". */
    public static String getCurTimeYM() {
        return new SimpleDateFormat("yyyyMM").format(new Date());
    }
}
