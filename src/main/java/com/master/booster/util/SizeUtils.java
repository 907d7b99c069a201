package com.master.booster.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * The number, at most one decimal with '.' as its mark, then the unit with no space:
     * 512 gives "512B", 1536 gives "1.5KB".
     */
    public static String formatSize(long bytes) {
        return formatSizeValue(bytes, true);
    }

    public static String formatMemory(int kb) {
        return formatSize(kb * 1024L);
    }

    /**
     * The number of formatSize, followed by its unit only when withUnit is true.
     */
    public static String formatSizeValue(long bytes, boolean withUnit) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
        return withUnit ? number + UNITS[unit] : number;
    }
}
