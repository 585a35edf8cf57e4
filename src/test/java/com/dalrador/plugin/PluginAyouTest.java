/*
 * Drives PluginAyou against the YogrtSdk2 singleton, reading each call's answer to Lua from the
 * Lua log tag after the main looper idles. configure must run before most calls: until the
 * developer info supplies a callback handle there is nothing to answer, as the first login shows.
 */
package com.dalrador.plugin;

import static com.dalrador.plugin.AppStartTest.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.Gson;
import com.quadara.yogrt.android.YogrtSdk2;
import com.quadara.yogrt.android.entity.ProductInfo;
import com.quadara.yogrt.android.utils.Tools;
import com.quadara.yogrt.android.utils.Utils;
import com.quadara.yogrt.android.utils.inapp.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginAyouTest {
    /**
     * callback is always handle 7; %d fills in the exit-game handle, 0 in most tests.
     */
    private static final String DEVELOPER_INFO = "{callback:7,exitGameFunc:%d,cpid:c,gameid:g,gamekey:k,gamename:n}";
    private AppActivity activity;
    private PluginAyou ayou;

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ayou = new PluginAyou();
        activity.attachPlugin(ayou);
        // Product list on the shared SDK singleton, where pay looks products up.
        YogrtSdk2.getInstance().setProductList(List.of(new ProductInfo("1", "Gems", "kol.gems")));
    }

    @After
    public void storeUnpaid() {
        // YogrtSdk2 outlives each test, so a paid flag that one test turns on is reset here.
        YogrtSdk2.getInstance().setOrdersPaid(false);
    }

    /**
     * Clears old lines, runs the call, then idles so answers posted to the main looper are logged
     * before they are read.
     */
    private List<String> lua(Runnable call) {
        ShadowLog.clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Lua");
    }

    private void configure(int exitGameFunc) throws Exception {
        ayou.configDeveloperInfo(new JSONObject(String.format(DEVELOPER_INFO, exitGameFunc)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the checked exception into an AssertionError so JSON can be built inside the Runnable
     * lambdas.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginAnswers1000AndAtOnceWhenLoggedInLogoutEndsIt() throws Exception {
        // Before configure there is no callback handle, so login sends nothing.
        assertEquals(List.of(), lua(() -> ayou.login("")));
        configure(0);
        assertEquals(List.of("call 7 {\"code\":1000,\"msg\":\"login scuessed\"}"), lua(() -> ayou.login("")));
        String token = YogrtSdk2.getInstance().getAccessToken().getToken();
        // A second login while signed in answers at once and keeps the same token.
        assertEquals(List.of("call 7 {\"code\":1000,\"msg\":\"login scuessed\"}"), lua(() -> ayou.login("")));
        assertEquals(token, YogrtSdk2.getInstance().getAccessToken().getToken());

        lua(ayou::logout);
        assertNull(YogrtSdk2.getInstance().getAccessToken());
        lua(() -> ayou.login(""));
        // After logout a fresh login gets a new token.
        assertNotEquals(token, YogrtSdk2.getInstance().getAccessToken().getToken());
    }

    @Test
    public void payAnswersByStoreAndProduct() throws Exception {
        configure(0);
        JSONObject gems = json("{productId:'kol.gems',callbackData:cb}");
        // With the store left unpaid the answer is code 1; after setOrdersPaid(true) it is code 0.
        assertEquals(List.of("call 7 {\"code\":1,\"msg\":\"pay failed: 1\"}"), lua(() -> ayou.pay(gems)));
        YogrtSdk2.getInstance().setOrdersPaid(true);
        assertEquals(List.of("call 7 {\"code\":0,\"msg\":\"pay succ\"}"), lua(() -> ayou.pay(gems)));
        assertEquals(List.of("call 7 {\"code\":1,\"msg\":\"pay failed: not exist product = kol.none\"}"),
                lua(() -> ayou.pay(json("{productId:'kol.none',callbackData:cb}"))));
        // Without a productId the answer is still code 1, but with a different fixed message.
        assertEquals(List.of("call 7 {\"code\":1,\"msg\":\"支付异常\"}"), lua(() -> ayou.pay(json("{callbackData:cb}"))));
    }

    @Test
    public void shareCopiesTheAssetAndAnswers8000() throws Exception {
        configure(0);
        assertEquals(List.of("call 7 {\"code\":8000,\"msg\":\"share scuessed\"}"), lua(() -> ayou.share(json("{}"))));
        // share is expected to copy the bundled asset byte for byte into the external files
        // directory.
        File copied = new File(activity.getExternalFilesDir(""), "facebookImage.jpg");
        byte[] asset = activity.getAssets().open("facebookImage.jpg").readAllBytes();
        assertArrayEquals(asset, Files.readAllBytes(copied.toPath()));
    }

    @Test
    public void inviteAnswers8100Or8302WithoutAppUrl() throws Exception {
        configure(0);
        assertEquals(List.of("call 7 {\"code\":8100,\"msg\":\"invite scuessed\"}"),
                lua(() -> ayou.invite(json("{appURL:'https://kol.example',imageURL:''}"))));
        // An empty appURL answers 8302 instead of 8100.
        assertEquals(List.of("call 7 {\"code\":8302,\"msg\":\"invite failed\"}"),
                lua(() -> ayou.invite(json("{appURL:'',imageURL:''}"))));
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        lua(() -> ayou.copy("KOL-1234"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KOL-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exitGameBoxGoesToLuaOrShowsDialogAndExitAppFinishes() throws Exception {
        configure(9);
        // With a nonzero exit handle the exit box is left to Lua, which is called with NoExitView.
        assertEquals(List.of("call 9 NoExitView"), lua(ayou::showExitGameBox));

        // A second, unconfigured plugin has no exit handle, so showExitGameBox shows a native
        // dialog instead; its negative button closes it without finishing the activity.
        PluginAyou noExitFunc = new PluginAyou();
        activity.attachPlugin(noExitFunc);
        assertEquals(List.of(), lua(noExitFunc::showExitGameBox));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The first plugin is still usable here; exitApp finishes the activity.
        lua(ayou::exitApp);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchasesAreKeptInOrderPerSignedInUser() throws Exception {
        configure(0);
        lua(() -> ayou.login(""));
        Tools.setSPPurchase(activity, new Purchase("GPA.1"));
        // A purchase with an empty order id is expected to be skipped, so two of the three are
        // stored.
        Tools.setSPPurchase(activity, new Purchase(""));
        Tools.setSPPurchase(activity, new Purchase("GPA.2"));
        String uid = YogrtSdk2.getInstance().getAccessToken().getUid();
        // Purchases are stored per signed-in user, in a preferences file named by the uid, as one
        // JSON array kept in adding order.
        String stored = activity.getSharedPreferences("google_play" + uid, Context.MODE_PRIVATE)
                .getString("googlePlayOrder", null);
        Purchase[] purchases = new Gson().fromJson(stored, Purchase[].class);
        assertEquals(2, purchases.length);
        assertEquals("GPA.1", purchases[0].getOrderId());
        assertEquals("GPA.2", purchases[1].getOrderId());
    }

    @Test
    public void messageIdsAreDateTimeAndCounterFrom01To99() {
        String id = Utils.nextMessageId();
        assertTrue(id, id.matches("\\d{16}"));
        // The last two digits are the counter; the first fourteen are checked only for being
        // digits.
        int counter = Integer.parseInt(id.substring(14));
        for (int i = 0; i < 100; i++) {
            id = Utils.nextMessageId();
            // Mirrors the wrap rule: 98 becomes 99 and 99 becomes 1, so 00 never appears across
            // the 100 calls.
            counter = counter % 99 + 1;
            assertEquals(String.format("%02d", counter), id.substring(14));
        }
    }
}
