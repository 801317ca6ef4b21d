package com.rallalio.historystory.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds to "mm:ss", e.g. 83000 -> "01:23". Minutes are not wrapped into hours.
     */
    public static String getTime(int milliseconds) {
        int seconds = Math.max(milliseconds, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
