/*
 * Formats the current moment as fourteen local-time digits; Locale.US keeps them ASCII digits on
 * every device.
 */
package com.quadara.yogrt.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The current local date and time as yyyyMMddHHmmss.
     */
    public static String compactDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
