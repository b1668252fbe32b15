/*
 * Static date helpers that parse and format with a new China-locale SimpleDateFormat on each call,
 * using the device's default time zone. Strings are yyyy-MM-dd or yyyy-MM-dd HH:mm. parse turns
 * unparseable text into null, and each caller decides what null means.
 */
package com.quavazo.toolset.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    private static final String DATE = "yyyy-MM-dd";

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm
     */
    public static String getStringFromUTC(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static boolean isToday(String date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date()).equals(date);
    }

    public static boolean isDateBeforeToday(String date) {
        Date day = parse(DATE, date);
        // Today is formatted and then parsed back, which gives today's midnight, so a date equal
        // to today is not "before". An unparseable date gives false.
        return day != null && day.before(parse(DATE, new SimpleDateFormat(DATE, Locale.CHINA).format(new Date())));
    }

    /**
     * 比较 "yyyy-MM-dd HH:mm-HH:mm" 时间段与当前时间：1 已结束，2 进行中，3 晚于当前时间
     */
    public static int getTimeCompareNow(String dateAndSlot) {
        String[] parts = dateAndSlot.trim().split(" ");
        String[] slot = parts[1].split("-");
        Date start = parse(DATE + " HH:mm", parts[0] + " " + slot[0]);
        Date end = parse(DATE + " HH:mm", parts[0] + " " + slot[1]);
        Date now = new Date();
        // Not yet started gives 3, otherwise a future end gives 2, else 1. An unparseable start
        // falls through to the end check, and an unparseable end gives 1.
        if (start != null && start.after(now)) {
            return 3;
        }
        return end != null && end.after(now) ? 2 : 1;
    }

    /**
     * 日期的星期（1=周一 … 7=周日）是否在逗号分隔的开放星期中
     */
    public static boolean checkWeekOfDate(String date, String openWeek) {
        Date day = parse(DATE, date);
        if (day == null || openWeek == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Calendar counts Sunday as 1, so subtracting 1 gives Monday 1 through Saturday 6 and
        // Sunday 0, which is remapped to 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String weekDay = String.valueOf(week == 0 ? 7 : week);
        for (String open : openWeek.split(",")) {
            if (open.trim().equals(weekDay)) {
                return true;
            }
        }
        return false;
    }
}
