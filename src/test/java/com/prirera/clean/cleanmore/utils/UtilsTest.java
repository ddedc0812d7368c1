package com.prirera.clean.cleanmore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Size units shown on the home gauge and the calendar-day rules of the tab badge / install days. */
public class UtilsTest {

    @Test
    public void formatSizeStepsUnitsBy1024() {
        assertEquals("512B", Util.formatSize(512));
        assertEquals("1.0KB", Util.formatSize(1024));
        assertEquals("1.5MB", Util.formatSize(1536L * 1024));
        assertEquals("1.5GB", Util.formatSize(1536L * 1024 * 1024));
        assertEquals("2048.0GB", Util.formatSize(2048L * 1024 * 1024 * 1024));
    }

    @Test
    public void daysCountCalendarDaysNotElapsedHours() {
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        Calendar lateYesterday = (Calendar) startOfToday.clone();
        lateYesterday.add(Calendar.MINUTE, -1);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_YEAR, -10);

        assertEquals(0, DateUtils.daysFromToday(System.currentTimeMillis()));
        assertEquals(0, DateUtils.daysFromToday(startOfToday.getTimeInMillis()));
        assertEquals(1, DateUtils.daysFromToday(lateYesterday.getTimeInMillis()));
        assertEquals(10, DateUtils.daysFromToday(tenDaysAgo.getTimeInMillis()));

        assertTrue(DateUtils.isToday(startOfToday.getTimeInMillis()));
        assertFalse(DateUtils.isToday(lateYesterday.getTimeInMillis()));
        assertFalse(DateUtils.isToday(0));
    }
}
