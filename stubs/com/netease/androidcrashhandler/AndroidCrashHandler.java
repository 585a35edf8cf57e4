/*
 * Small replacement for the NetEase crash handler: catches uncaught exceptions, gives each crash
 * an identity, and reports it through MyNetworkUtils (to files, as its server can't be had).
 */
package com.netease.androidcrashhandler;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class AndroidCrashHandler {
    private static final AndroidCrashHandler sInstance = new AndroidCrashHandler();

    private final MyNetworkUtils mNetworkUtils = new MyNetworkUtils(this);
    private MyCrashCallBack mCallBack;
    private File mReportDir;
    private String mCrashIdentity;
    String mEngineVersion = "";
    String mResVersion = "";

    public static AndroidCrashHandler getInstance() {
        return sInstance;
    }

    public MyNetworkUtils getNetworkUtils() {
        return mNetworkUtils;
    }

    public void setCallBack(MyCrashCallBack callBack) {
        mCallBack = callBack;
    }

    public void setEngineVersion(String version) {
        mEngineVersion = version;
    }

    public void setResVersion(String version) {
        mResVersion = version;
    }

    public String getCrashIdentity() {
        return mCrashIdentity;
    }

    File getReportDir() {
        return mReportDir;
    }

    public void startCrashHandle(Context context) {
        mReportDir = new File(context.getFilesDir(), MyNetworkUtils.REPORT_DIR);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable crash) {
                mCrashIdentity = UUID.randomUUID().toString();
                if (mCallBack != null) {
                    mCallBack.crashCallBack();
                }
                MyPostEntity entity = mNetworkUtils.getDefaultPostEntity();
                entity.setFile(Log.getStackTraceString(crash), mCrashIdentity + ".trace", "text/plain");
                mNetworkUtils.post(entity);
                if (previous != null) {
                    previous.uncaughtException(thread, crash);
                }
            }
        });
    }
}
