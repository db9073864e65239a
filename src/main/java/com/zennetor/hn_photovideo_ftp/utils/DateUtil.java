/*
 * Timer text from seconds: 125 gives 02:05, 3725 gives 01:02:05.
 */
package com.zennetor.hn_photovideo_ftp.utils;

import java.util.Locale;

public class DateUtil {
    /** mm:ss, or hh:mm:ss from an hour on. */
    public static String convertSecToTimeString(int seconds) {
        if (seconds >= 3600) {
            // Locale.US keeps the digits ASCII in any app language.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
