/*
 * Checks SizeUtils.formatSize, which divides by 1024 for each unit up to GB, keeps at most one
 * decimal and drops a zero decimal. It also checks that the decimal point does not change with the
 * default locale.
 */
package com.master.booster.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class SizeUtilsTest {

    @Test
    public void givesAtMostOneDecimalAndTheUnitUpToGb() {
        assertEquals("1023B", SizeUtils.formatSize(1023));
        assertEquals("1KB", SizeUtils.formatSize(1024));
        assertEquals("1.5KB", SizeUtils.formatSize(1536));
        // 2411724 / 1048576 is about 2.30, shown as 2.3. 2199023255552 is 2048 × 1024³ and stays
        // in GB, the largest unit.
        assertEquals("2.3MB", SizeUtils.formatSize(2411724));
        assertEquals("2.3GB", SizeUtils.formatSize(2469606195L));
        assertEquals("2048GB", SizeUtils.formatSize(2199023255552L));
    }

    /** The clean screen's count-up strips the unit and parses the rest as a float. */
    @Test
    public void keepsThePointInACommaLocaleSoTheNumberParses() {
        // The default locale is global to the JVM, so the finally block restores it whatever the
        // asserts do.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String size = SizeUtils.formatSize(48444211);
            assertEquals("46.2MB", size);
            assertEquals(46.2f, Float.parseFloat(size.substring(0, size.length() - 2)), 0f);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
