package com.prirera.clean.cleanmore.utils;

import java.util.Locale;

public class Util {

    /**
     * Makes a formatted resource text ready for a TextView: null becomes "", outer blanks go.
     */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Byte count as B, KB, MB or GB (1024 steps), one decimal above bytes, e.g. "1.5GB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
