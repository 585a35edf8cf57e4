/*
 * Runs as an example rather than a check: it attaches both plugins to a launched AppActivity the
 * way the engine would, calls each Lua-facing method in turn and prints the log lines and files
 * those calls produce. Nothing is asserted, so a broken step shows only as missing output or an
 * exception.
 */
package com.dalrador.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quadara.yogrt.android.YogrtSdk2;
import com.quadara.yogrt.android.entity.ProductInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The start example, not part of the test run: it plays the Lua side of the game and prints what
 * reaches Lua. Run it with: mvn -q test -Dtest=LuaSideExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaSideExample {

    /**
     * Idling first lets work that the call posted to the main looper log its answer; clearing
     * afterwards keeps each call's output apart from the next one's.
     */
    private static void print(String call, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            System.out.println(call + " -> " + item.msg);
        }
        ShadowLog.clear();
    }

    @Test
    public void play() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        System.out.println("started " + app.getClass().getName() + " with " + activity.getClass().getName());

        // What the engine does when Lua creates the plugins.
        PluginAyou ayou = new PluginAyou();
        PluginUmeng umeng = new PluginUmeng();
        activity.attachPlugin(ayou);
        activity.attachPlugin(umeng);
        // The pay call below only finds a product listed here, so this id must match the productId
        // sent in that call.
        YogrtSdk2.getInstance().setProductList(List.of(new ProductInfo("1", "100 Gems", "com.obnezo.kol.gems100")));

        ayou.configDeveloperInfo(new JSONObject(
                "{callback:1,exitGameFunc:2,cpid:'10001',gameid:'kol',gamekey:'key',gamename:'KOL'}"));
        umeng.configDeveloperInfo(new JSONObject(
                "{TestinKey:'testin',ChannelId:'google',UMengKey:'5b0e1f2ea40fa33c3c000011'}"));
        // Drops whatever configuration logged, so the first print shows only the login answer.
        ShadowLog.clear();

        ayou.login("");
        print("login", "Lua");
        ayou.pay(new JSONObject("{productId:'com.obnezo.kol.gems100',callbackData:'order-1'}"));
        print("pay", "Lua");
        ayou.share(new JSONObject());
        print("share", "Lua");
        ayou.copy("KOL-INVITE-1234");
        print("copy", "Lua");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item back to show what copy stored.
        System.out.println("copy -> clipboard holds " + clipboard.getPrimaryClip().getItemAt(0).getText());
        ayou.invite(new JSONObject("{appURL:'https://play.google.com/store/apps/details?id=com.obnezo.kol',imageURL:''}"));
        print("invite", "Lua");

        umeng.initCH();
        umeng.postMessage("example", "a message from the Lua side");
        print("postMessage", "AndroidCrashHandler");
        // Crash-handler reports are written as files under the app's files directory; only the
        // first one is printed.
        File[] reports = new File(activity.getFilesDir(), "crash_reports").listFiles();
        System.out.println(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8"));
        umeng.onEvent("example_event");
        // Only a line is printed here; the Umeng state that the event changes is checked in
        // PluginUmengTest.
        System.out.println("onEvent -> example_event handed to Umeng");
    }
}
