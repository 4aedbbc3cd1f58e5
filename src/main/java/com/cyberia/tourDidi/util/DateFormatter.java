/*
 * Formats a Date as Chinese text and shifts "yyyy-MM-dd HH:mm" text by whole hours. Each call
 * builds its own SimpleDateFormat, since that class is not thread-safe to share.
 */
package com.cyberia.tourDidi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示与日期时间文字的加减。
 */
public class DateFormatter {

    /** 中文日期，如 "2016年5月1日"。 */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINESE).format(date);
    }

    /** "yyyy-MM-dd HH:mm" 形式的时间加上 hours 小时，返回同样形式的文字；解析不了时原样返回。 */
    public static String addHours(String dateTime, int hours) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateTime.trim()));
            // Calendar carries overflow into the date, so 23:30 plus 2 hours becomes 01:30 of the
            // next day, and negative hours go back.
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            Logger.warn("Cannot parse date time %s", dateTime);
            return dateTime;
        }
    }
}
