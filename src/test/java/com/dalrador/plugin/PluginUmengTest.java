/*
 * Covers PluginUmeng's two back ends: the crash handler, whose reports land as JSON files under
 * crash_reports in the activity's files directory, and Umeng analytics, whose session and event
 * counts are read from its preferences file. Crash tests read those files back; the analytics test
 * polls because Umeng records on another thread.
 */
package com.dalrador.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PluginUmengTest {
    /**
     * Saved before each test and restored after it, since the crash handler set up by initCH takes
     * over the process-wide default and would otherwise stay in place for later tests.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private ActivityController<AppActivity> controller;
    private PluginUmeng umeng;

    @Before
    public void attach() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        umeng = new PluginUmeng();
        controller.get().attachPlugin(umeng);
    }

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    /**
     * Files are sorted by name, so tests that index the list rely on names sorting in the order
     * the reports were written.
     */
    private List<JSONObject> reports() throws Exception {
        File[] files = new File(controller.get().getFilesDir(), "crash_reports").listFiles();
        Arrays.sort(files);
        List<JSONObject> reports = new ArrayList<>();
        for (File file : files) reports.add(new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
        return reports;
    }

    /**
     * Maps each entry of a report's files array from its name to its content.
     */
    private static Map<String, String> files(JSONObject report) throws Exception {
        Map<String, String> files = new HashMap<>();
        JSONArray array = report.getJSONArray("files");
        for (int i = 0; i < array.length(); i++) {
            files.put(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("content"));
        }
        return files;
    }

    @Test
    public void crashIsReportedWithItsIdentityParamsAndVersions() throws Exception {
        umeng.initCH();
        // The crash happens on its own thread so the uncaught handler sees it while the test
        // thread survives; join waits until that dying thread has finished handling it.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        crashing.start();
        crashing.join();

        // The crash identity names the report's files, with .stack and .trace suffixes.
        String crashId = AndroidCrashHandler.getInstance().getCrashIdentity();
        List<JSONObject> reports = reports();
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("test lua content", files(report).get(crashId + ".stack"));
        assertTrue(files(report).get(crashId + ".trace").contains("crash under test"));
        assertEquals("ma39", report.getJSONObject("params").getString("英雄万岁"));
        // Engine and resource versions are expected as top-level report fields.
        assertEquals("1.7.11", report.getString("engine_version"));
        assertEquals("1.16.14", report.getString("res_version"));
    }

    @Test
    public void scriptDumpAndMessageAreReportedWithUserInfo() throws Exception {
        umeng.initCH();
        // Server, uid and username, in that order, as the params check below shows.
        umeng.setCHUserInfo("s1", "u42", "hero");
        assertEquals("ok", umeng.postScriptDump("lua_error", "stack traceback"));
        assertEquals("ok", umeng.postMessage("notice", "server lost"));
        // Idled so any work the posts queued on the main looper has run before the files are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> reports = reports();
        assertEquals(2, reports.size());
        // A script dump is filed as script_error, with its name as identify and the dump in
        // name.script; a message is a report of error_type OTHER with its text in name.other.
        JSONObject script = reports.get(0);
        assertEquals("script_error", script.getString("type"));
        assertEquals("lua_error", script.getJSONObject("params").getString("identify"));
        assertEquals("stack traceback", files(script).get("lua_error.script"));
        JSONObject message = reports.get(1);
        assertEquals("report", message.getString("type"));
        assertEquals("OTHER", message.getJSONObject("params").getString("error_type"));
        assertEquals("server lost", files(message).get("notice.other"));
        for (JSONObject report : reports) {
            JSONObject params = report.getJSONObject("params");
            assertEquals("s1 u42 hero", params.getString("server_name") + " " + params.getString("uid")
                    + " " + params.getString("username"));
        }
    }

    @Test
    public void developerInfoStartsUmengWhichRecordsSessionsAndEvents() throws Exception {
        umeng.configDeveloperInfo(new JSONObject("{TestinKey:t,UMengKey:'5b0e1f2ea40fa33c3c000011'}"));
        // Without ChannelId Umeng is not initialised; adding it is enough.
        assertFalse(UMConfigure.getInitStatus());
        umeng.configDeveloperInfo(new JSONObject("{TestinKey:t,ChannelId:google,UMengKey:'5b0e1f2ea40fa33c3c000011'}"));
        assertTrue(UMConfigure.getInitStatus());

        SharedPreferences umengState = controller.get().getSharedPreferences("umeng_general_config", 0);
        // A pause and resume opens a session, whose id appears in Umeng's preferences.
        controller.pause().resume();
        eventually(() -> umengState.getString("session_id", null) != null);
        umeng.onEvent("level_up");
        umeng.onEvent("shop_open");
        controller.pause();
        // Pausing ends the session; ekvc is expected to count the two events.
        eventually(() -> umengState.getLong("session_end_time", 0) > 0 && umengState.getInt("ekvc", 0) == 2);
    }

    /** Umeng records on its own worker thread. */
    private static void eventually(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 100 tries, about five seconds, then asserts once more so a
        // timeout fails on the condition's final value.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }
}
