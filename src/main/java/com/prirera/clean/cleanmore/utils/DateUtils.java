package com.prirera.clean.cleanmore.utils;

import java.util.Calendar;

public class DateUtils {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static boolean isToday(long time) {
        return startOfDay(time) == startOfDay(System.currentTimeMillis());
    }

    /**
     * Whole calendar days from the day of {@code time} to today: 0 for today, 1 for yesterday.
     */
    public static int daysFromToday(long time) {
        // Rounded, because a day with a daylight-saving change is 23 or 25 hours long.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(time)) / (float) DAY);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
