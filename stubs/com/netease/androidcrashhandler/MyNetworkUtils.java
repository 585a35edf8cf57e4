/*
 * Small replacement for the NetEase crash handler's sender. The server that collects reports
 * can't be had, so each report is written as one JSON file under <files dir>/crash_reports.
 */
package com.netease.androidcrashhandler;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MyNetworkUtils {
    public static final String REPORT_DIR = "crash_reports";
    private static final String TAG = "AndroidCrashHandler";

    private final AndroidCrashHandler mHandler;
    private final MyPostEntity mDefaultEntity = new MyPostEntity();
    private int mReportCount = 0;

    MyNetworkUtils(AndroidCrashHandler handler) {
        mHandler = handler;
    }

    public MyPostEntity getDefaultPostEntity() {
        return mDefaultEntity;
    }

    public void post(MyPostEntity entity) {
        write(entity, "report");
    }

    public void postScriptError(MyPostEntity entity) {
        write(entity, "script_error");
    }

    private synchronized void write(MyPostEntity entity, String type) {
        File dir = mHandler.getReportDir();
        if (dir == null) {
            Log.w(TAG, "crash handling is not started: " + type + " dropped");
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("type", type);
            report.put("engine_version", mHandler.mEngineVersion);
            report.put("res_version", mHandler.mResVersion);
            report.put("params", new JSONObject(entity.mParams));
            JSONArray files = new JSONArray();
            for (Map.Entry<String, String[]> file : entity.mFiles.entrySet()) {
                files.put(new JSONObject().put("name", file.getKey())
                        .put("mime", file.getValue()[1]).put("content", file.getValue()[0]));
            }
            report.put("files", files);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "-" + (++mReportCount) + ".json");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(report.toString(2).getBytes(StandardCharsets.UTF_8));
            }
            Log.i(TAG, type + " written to " + out);
        } catch (Exception e) {
            Log.e(TAG, "report not written", e);
        }
    }
}
