/*
 * Reads the device's used and total memory from the kernel's meminfo text.
 */
package com.master.booster.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {

    /**
     * Returns {used, total} in KB from /proc/meminfo: MemTotal less MemAvailable, and MemTotal.
     */
    public static int[] getMemoryInfo() {
        // If the file can't be read, both stay 0 and the result is {0, 0}; if MemAvailable is
        // absent, used equals total.
        int total = 0;
        int available = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    total = readKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = readKb(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new int[]{total - available, total};
    }

    private static int readKb(String line) {
        // Strips every non-digit, so "MemTotal:  3900000 kB" gives 3900000. A line with no digits
        // makes parseInt throw, and nothing here catches that.
        return Integer.parseInt(line.replaceAll("[^0-9]", ""));
    }
}
