/*
 * Builds message ids by appending a two-digit counter to DateUtils.compactDateTime(). The counter
 * runs from 01 through 99 and then back to 01, and synchronized keeps the increment and the reset
 * together.
 */
package com.quadara.yogrt.android.utils;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static AtomicInteger atomicId = new AtomicInteger();

    public static synchronized String nextMessageId() {
        String ret = DateUtils.compactDateTime();
        int newId = atomicId.incrementAndGet();
        if (newId >= 99) {
            atomicId.set(0);
        }
        return ret + new DecimalFormat("00").format(newId);
    }
}
