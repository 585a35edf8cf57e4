/*
 * Robolectric tests of start-up that drive the application, the launcher activity, AppActivityEx
 * and the splash activity through their lifecycles. They then read ShadowLog lines under fixed
 * tags to check which events were passed on. The logs helper is shared with the other test classes
 * by static import.
 */
package com.dalrador.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnezo.kol.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Returns just the message text of every line logged under the tag so far, in logging order;
     * callers clear ShadowLog first when they need only new lines.
     */
    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void applicationPassesItsEventsOn() {
        AyouApplication app = (AyouApplication) RuntimeEnvironment.getApplication();
        app.onLowMemory();
        app.onTerminate();
        // The first two entries come from Robolectric creating the application before the test
        // body runs; the last two come from the calls just made.
        assertEquals(List.of("onAppAttachBaseContext", "onAppCreate", "onAppLowMemory", "onAppTerminate"),
                logs("ActivityListenerManager"));
    }

    @Test
    public void launcherActivityInitialisesSdkAndPassesResumeAndPause() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obnezo.kol");
        // setup drives create through resume, so init and onResume are logged before the explicit
        // pause.
        Robolectric.buildActivity(AppActivity.class, launch).setup().pause();
        assertEquals(List.of("init AppActivity", "onResume AppActivity", "onPause AppActivity"),
                logs("YogrtSdk2"));
    }

    @Test
    public void sdkCallbackOpensSplashUntilActivityIsDestroyed() {
        ActivityController<AppActivityEx> controller = Robolectric.buildActivity(AppActivityEx.class).setup();
        SdkListenerManager.getInstance().onCallback();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ZhiShangSplashActivityEx.class.getName(), next.getComponent().getClassName());

        // getNextStartedActivity already took the splash intent off the queue, so the null below
        // can only mean the callback after destroy started nothing.
        controller.destroy();
        SdkListenerManager.getInstance().onCallback();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashShowsItsImageThenCloses() {
        ZhiShangSplashActivityEx splash = Robolectric.buildActivity(ZhiShangSplashActivityEx.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ImageView image = (ImageView) content.getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Advancing the paused main looper by exactly SPLASH_MILLIS runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZhiShangSplashActivityEx.SPLASH_MILLIS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyingTheActivityReleasesPluginLuaFunctionsOnce() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        PluginAyou ayou = new PluginAyou();
        controller.get().attachPlugin(ayou);
        // Handles 7 and 9 are the callback and exit functions; stop after destroy must not release
        // them again, so each is expected to be removed once.
        ayou.configDeveloperInfo(new JSONObject("{callback:7,exitGameFunc:9,cpid:c,gameid:g,gamekey:k,gamename:n}"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ayou.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("remove 7", "remove 9"), logs("Lua"));
    }
}
