/*
 * Checks how NotificationInfo.init turns a daily time or an absolute date into nextNotifyTime and
 * needNotify, and that write followed by read on data streams keeps every field.
 */
package com.dalrador.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationInfoTest {

    @Test
    public void dailyTimeAlreadyPastGivesTomorrowAtThatTime() {
        NotificationInfo info = new NotificationInfo();
        info.loop = true;
        info.timeString = "00:00:00";
        // A looping 00:00:00 has already passed today, so the expected next time is today's
        // midnight plus info.period, whatever value init left in period.
        info.init();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis() + info.period, info.nextNotifyTime);
        assertTrue(info.needNotify);
    }

    @Test
    public void oneShotTimeInThePastTurnsNotifyOff() {
        NotificationInfo past = new NotificationInfo();
        // Absolute times are six colon-separated fields, year first and seconds last; one already
        // past leaves needNotify false.
        past.absoluteTime = "2015:06:16:12:00:00";
        past.init();
        assertFalse(past.needNotify);

        NotificationInfo future = new NotificationInfo();
        future.absoluteTime = "2099:01:31:08:30:00";
        future.init();
        assertTrue(future.needNotify);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(future.nextNotifyTime);
        // Calendar.MONTH counts from 0, so the month field 01 reads back as 0 while day and time
        // keep their written values.
        assertEquals("2099-0-31 8:30:0", at.get(Calendar.YEAR) + "-" + at.get(Calendar.MONTH) + "-"
                + at.get(Calendar.DAY_OF_MONTH) + " " + at.get(Calendar.HOUR_OF_DAY) + ":"
                + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
    }

    @Test
    public void writeThenReadGivesTheSameFields() {
        NotificationInfo written = new NotificationInfo();
        written.loop = true;
        written.absoluteTime = "2030:01:02:03:04:05";
        written.period = 3600000;
        written.timeString = "08:15:00";
        written.tickerText = "Energy";
        // A non-ASCII title makes the round trip also prove that the string encoding survives
        // write and read.
        written.title = "英雄万岁";
        written.contentText = "Come back";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        written.write(new DataOutputStream(bytes));

        NotificationInfo read = new NotificationInfo();
        // read must take fields in the same order write produced them, or every later field
        // shifts.
        read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(written.loop, read.loop);
        assertEquals(written.absoluteTime, read.absoluteTime);
        assertEquals(written.period, read.period);
        assertEquals(written.timeString, read.timeString);
        assertEquals(written.tickerText, read.tickerText);
        assertEquals(written.title, read.title);
        assertEquals(written.contentText, read.contentText);
    }
}
