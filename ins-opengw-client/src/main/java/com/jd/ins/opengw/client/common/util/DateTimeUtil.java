/*
 * Gives the current time and formats dates, building a new SimpleDateFormat on each call so no
 * formatter is shared.
 */
package com.jd.ins.opengw.client.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    public static Date now() {
        return new Date();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
