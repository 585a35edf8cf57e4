/*
 * Small replacement for the NetEase crash handler's callback: called when a crash is captured,
 * before its report is written.
 */
package com.netease.androidcrashhandler;

public interface MyCrashCallBack {
    void crashCallBack();
}
