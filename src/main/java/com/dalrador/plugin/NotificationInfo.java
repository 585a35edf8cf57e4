/*
 * Holds one scheduled notification: its texts, whether it repeats, and when it next fires. init
 * computes nextNotifyTime once, either from a time of day stepped forward by period or from a
 * one-off absolute timestamp. write and read persist the settings in a fixed field order that both
 * must keep. needNotify and nextNotifyTime are not persisted, so a freshly read instance gets its
 * next time from init.
 */
package com.dalrador.plugin;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

class NotificationInfo {

    public boolean needNotify = true;
    public boolean loop = false;
    public String absoluteTime = "2015:06:16:12:00:00";
    public String timeString = "21:00:00";
    /**
     * Repeat interval in milliseconds; 1000*60*60*24 is 86,400,000, one day.
     */
    public long period = 1000*60*60*24;

    /**
     * Negative means not yet computed; init works only while it is negative, so later calls keep
     * the first result.
     */
    public long nextNotifyTime = -1;
    public String tickerText = "Notification";
    public String title = "Default Notification";
    public String contentText = "Energy and Power have been full, come back";

    public NotificationInfo() {
    }

    public void init() {
        if (nextNotifyTime < 0) {
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            if (loop) {
                // timeString needs three colon-separated numbers, hour:minute:second; a missing
                // part or a non-number throws out of init.
                String[] sourceStrArray = timeString.split(":");
                int hour = Integer.parseInt(sourceStrArray[0]);
                int minute = Integer.parseInt(sourceStrArray[1]);
                int second = Integer.parseInt(sourceStrArray[2]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                calendar.set(Calendar.MILLISECOND, 0);

                long notifyTime = calendar.getTimeInMillis();
                // Steps forward until the time is not before now. At 22:00, with timeString
                // 21:00:00 and a one-day period, today's 21:00 has passed, so the result is
                // tomorrow 21:00. An exact match stays today.
                while (time > notifyTime) {
                    notifyTime += period;
                }
                nextNotifyTime = notifyTime;
            } else {
                // absoluteTime is year:month:day:hour:minute:second with a one-based month, hence
                // month-1 for Calendar: a month field of 6 becomes Calendar.MONTH 5.
                String[] sourceStrArray = absoluteTime.split(":");
                int year = Integer.parseInt(sourceStrArray[0]);
                int month = Integer.parseInt(sourceStrArray[1]);
                int day = Integer.parseInt(sourceStrArray[2]);
                int hour = Integer.parseInt(sourceStrArray[3]);
                int minute = Integer.parseInt(sourceStrArray[4]);
                int second = Integer.parseInt(sourceStrArray[5]);
                Calendar absoluteCalendar = Calendar.getInstance();
                absoluteCalendar.set(Calendar.YEAR, year);
                absoluteCalendar.set(Calendar.MONTH, month-1);
                absoluteCalendar.set(Calendar.DAY_OF_MONTH, day);
                absoluteCalendar.set(Calendar.HOUR_OF_DAY, hour);
                absoluteCalendar.set(Calendar.MINUTE, minute);
                absoluteCalendar.set(Calendar.SECOND, second);
                absoluteCalendar.set(Calendar.MILLISECOND, 0);
                nextNotifyTime = absoluteCalendar.getTimeInMillis();
                // A one-off time that has already passed is kept, but is marked as not to be
                // notified.
                if (nextNotifyTime < time)
                    needNotify = false;
            }
        }
    }

    /**
     * Fields go out in the order read expects; an I/O error is only logged, which can leave a
     * partial record in the stream.
     */
    public void write(DataOutputStream dos) {
        try {
            dos.writeBoolean(loop);
            dos.writeUTF(absoluteTime);
            dos.writeLong(period);
            dos.writeUTF(timeString);
            dos.writeUTF(tickerText);
            dos.writeUTF(title);
            dos.writeUTF(contentText);
        } catch (Exception e) {
            Log.i("NotificationInfo", "NotificationInfo write error");
        }
    }

    /**
     * Returns false on a read error, after which the fields not yet read keep their previous
     * values, so the caller can drop the partly read schedule.
     */
    public boolean read(DataInputStream dis) {
        try {
            loop = dis.readBoolean();
            absoluteTime = dis.readUTF();
            period = dis.readLong();
            timeString = dis.readUTF();
            tickerText = dis.readUTF();
            title = dis.readUTF();
            contentText = dis.readUTF();
            return true;
        } catch (Exception e) {
            Log.i("NotificationInfo", "NotificationInfo read error");
            return false;
        }
    }
}
