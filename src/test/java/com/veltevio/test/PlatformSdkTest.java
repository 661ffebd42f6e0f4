/*
 * Drives the bridge between the game and the platform SDK through JNIDelegate: init at start,
 * login with its progress dialog and retry, logout and account switch, purchases, the two-stage
 * mapping of pay results, player-info reports, the exit dialog, and which lifecycle calls reach
 * the SDK. NoxSDKPlatform is steered with signInAs and setBillingStatus, and its calls show up as
 * log entries under its own tag, counted with logged. Login and purchase answers arrive
 * asynchronously. The helpers therefore clear ShadowJNIDelegate.heard, make the call, wait for the
 * matching callback and parse the JSON after its prefix. The bridge's server URL comes from the
 * system property gp.server.url.
 */
package com.veltevio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bignox.sdk.NoxSDKPlatform;
import com.sun.net.httpserver.HttpServer;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.view.VideoViewActivity;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.nox.NoxYeshenApi;
import com.veltevio.ode.constant.Constant;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PlatformSdkTest extends AppTest {

    /**
     * The game's purchase request, every value a string. A price of 6.5 times a count of 3 gives
     * the 1950 fen checked in the paid test.
     */
    static final String PURCHASE = "{\"itemId\":\"gem60\",\"itemPrice\":\"6.5\",\"count\":\"3\",\"orderId\":\"cp-1\","
            + "\"itemOriginPrice\":\"6.5\",\"itemName\":\"Gems\",\"itemDesc\":\"60 gems\",\"reserved\":\"r\","
            + "\"playerId\":\"p1\",\"name\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"rate\":\"10\"}";

    @Before
    public void clearLog() {
        // Clearing the log before each test lets logged and get(0) look only at entries from the
        // current test.
        ShadowLog.clear();
    }

    /**
     * Counts log entries under tag whose message begins with prefix. The tests use it to count SDK
     * calls or bridge retries.
     */
    static int logged(String tag, String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private JSONObject login(String account) throws Exception {
        // The account is set in the SDK before the bridge asks. heard is cleared so
        // lastStartingWith reads this login's answer and not an earlier one.
        NoxSDKPlatform.signInAs(account);
        ShadowJNIDelegate.heard.clear();
        JNIDelegate.JNIDlg_goLogin();
        waitFor(heardStartingWith("loginCallback"));
        return new JSONObject(lastStartingWith("loginCallback").substring("loginCallback ".length()));
    }

    private int purchase(String json) throws Exception {
        ShadowJNIDelegate.heard.clear();
        JNIDelegate.JNIDlg_goPurchase(json);
        waitFor(heardStartingWith("purchaseCallback"));
        // Returns only payResult from the callback JSON, for example 0 when billing paid.
        return new JSONObject(lastStartingWith("purchaseCallback").substring("purchaseCallback ".length())).getInt("payResult");
    }

    @Test
    public void initAtStartReachesTheSdkWithTheGamesKeys() throws Exception {
        startApp();
        // The sub-agent code comes from the flplatform Config. The app id and key in the SDK
        // Config must equal the game's Constant values.
        assertEquals("yeshen", com.veltevio.flplatform.core.Config.SUB_AGENT_CODE);
        assertEquals(Constant.KEY, Config.CP_APP_ID);
        assertEquals(Constant.SECRET, Config.CP_APP_KEY);
        // Read by reflection, since mIsInitSuc is a private flag on MainActivity.
        assertTrue(field(main, "mIsInitSuc"));
        // the inner-event observer is set: a sign-out in the SDK's own screen reaches the game
        NoxSDKPlatform.getInstance().signOutFromAccountScreen();
        idle();
        assertTrue(heard("onActivityRerun_FLPlatform"));
    }

    private static boolean field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared on
        // it and not on a superclass. The unboxing cast needs a non-null Boolean.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (Boolean) f.get(o);
    }

    @Test
    public void loginShowsProgressThenGivesThePlatformAccount() throws Exception {
        startApp();
        JNIDelegate.JNIDlg_goLogin();
        // Running exactly one main-looper task lets the test see the progress dialog while the
        // login answer is still pending. It is then gone once loginCallback arrives.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertTrue(progress.isShowing());
        waitFor(heardStartingWith("loginCallback"));
        assertFalse(progress.isShowing());
        JSONObject alice = new JSONObject(lastStartingWith("loginCallback").substring("loginCallback ".length()));
        // the bridge signs in with the SDK's uid as the user name
        assertEquals(Math.abs("guest".hashCode()) + "@108", alice.getString("username"));
        assertEquals(GPApiFactory.getGPApi().getLoginUin(), alice.getString("suid"));
        // The verify token handed to the game is 36 characters long.
        assertEquals(36, alice.getString("verifyToken").length());

        JSONObject bob = login("bob");
        assertEquals(Math.abs("bob".hashCode()) + "@108", bob.getString("username"));
        // Different accounts get different suids, and signing back in as guest gives alice's suid
        // again, so the suid follows the account.
        assertFalse(bob.getString("suid").equals(alice.getString("suid")));
        assertEquals(alice.getString("suid"), login("guest").getString("suid"));
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitSucceeds() throws Exception {
        // Login is asked for before the SDK's init answer has run. Once init succeeds the request
        // runs, and exactly one loginCallback results.
        mainControllerBeforeInit();
        JNIDelegate.JNIDlg_goLogin();
        idle();
        waitFor(heardStartingWith("loginCallback"));
        assertEquals(1, count("loginCallback"));
    }

    /** MainActivity created, with the SDK's init answer not yet run. */
    private void mainControllerBeforeInit() {
        // Only create is run, with no start or resume. The assert below confirms no account is
        // signed in yet.
        mainController = org.robolectric.Robolectric.buildActivity(com.veltevio.ode.MainActivity.class).create();
        main = mainController.get();
        assertFalse(GPApiFactory.getGPApi().isLogin());
    }

    private static int count(String prefix) {
        int n = 0;
        // Iterates a copy of heard, so answers added while counting do not disturb the loop.
        for (String s : new ArrayList<String>(ShadowJNIDelegate.heard)) {
            if (s.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void refusedLoginIsNotHeardAndIsTriedAgainAfterTwoSeconds() throws Exception {
        startApp();
        // a bridge whose partner id the server does not know
        java.lang.reflect.Field pid = com.veltevio.sdk.bridge.IBridgeApi.class.getDeclaredField("gp_pid");
        pid.setAccessible(true);
        Object bridge = bridge();
        pid.set(bridge, 999);
        JNIDelegate.JNIDlg_goLogin();
        // One refusal is logged at once. At 1900 ms of looper time, plus a real 300 ms sleep that
        // gives any request time to run, there is still one. At 2100 ms the second try is logged,
        // so the retry waits 2000 ms.
        waitFor(() -> logged("IBridgeApi", "模拟登陆失败 result") == 1);
        idleFor(1900);
        Thread.sleep(300);
        idle();
        assertEquals(1, logged("IBridgeApi", "模拟登陆失败 result"));
        idleFor(200);
        waitFor(() -> logged("IBridgeApi", "模拟登陆失败 result") == 2);
        // With the id restored, the next retry after 2000 ms succeeds. The single loginCallback
        // shows the refusals never reached the game.
        pid.set(bridge, 108);
        idleFor(2000);
        waitFor(heardStartingWith("loginCallback"));
        assertEquals(1, count("loginCallback"));
    }

    private static Object bridge() throws Exception {
        // The API returned by GPApiFactory wraps the bridge in its private mBase field.
        java.lang.reflect.Field base = com.veltevio.sdk.bridge.GPApiWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        return base.get(GPApiFactory.getGPApi());
    }

    @Test
    public void logoutAndSwitchUserSignTheSdkAccountOut() throws Exception {
        startApp();
        login("carol");
        // Logging out, and likewise switching user after a fresh login, leaves the SDK with no
        // signed-in account.
        assertTrue(NoxSDKPlatform.getInstance().noxCheckLogin());
        JNIDelegate.JNIDlg_goLogout();
        idle();
        assertFalse(NoxSDKPlatform.getInstance().noxCheckLogin());
        login("carol");
        JNIDelegate.JNIDlg_goSwitchUser();
        idle();
        assertFalse(NoxSDKPlatform.getInstance().noxCheckLogin());
    }

    @Test
    public void purchaseIsPaidOnlyWhenBillingPays() throws Exception {
        startApp();
        login("dave");
        NoxSDKPlatform.setBillingStatus(NoxSDKPlatform.CONSUME_PAID);
        assertEquals(0, purchase(PURCHASE));
        // 6.5 x 3 = 19.50 yuan went to the server, 1950 fen to billing
        assertEquals(1, logged("NoxSDKPlatform", "noxConsume"));
        // The first SDK log entry here is the consume call, carrying the amount in fen.
        assertTrue(ShadowLog.getLogsForTag("NoxSDKPlatform").get(0).msg.contains("orderCoin=1950"));
        NoxSDKPlatform.setBillingStatus(1509);
        // Code 1509 maps to GPPayResult 4 in the SDK layer, and showPayResult turns 4 into -2 for
        // the game.
        assertEquals(-2, purchase(PURCHASE));
        NoxSDKPlatform.setBillingStatus(NoxSDKPlatform.CONSUME_FAILED);
        assertEquals(-1, purchase(PURCHASE));
    }

    @Test
    public void purchaseFailsWhenTheAmountOrTheServerRefuses() throws Exception {
        startApp();
        NoxSDKPlatform.setBillingStatus(NoxSDKPlatform.CONSUME_PAID);
        // not logged in: the server knows no such account
        assertEquals(-1, purchase(PURCHASE));
        // When the server refuses the order, SDK billing is never called.
        assertEquals(0, logged("NoxSDKPlatform", "noxConsume"));
        login("erin");
        // a price of nothing: the server refuses the order
        assertEquals(-1, purchase(PURCHASE.replace("\"itemPrice\":\"6.5\"", "\"itemPrice\":\"0\"")));
        assertEquals(0, logged("NoxSDKPlatform", "noxConsume"));
        // 0.1 x 3 is 0.30 yuan, 30 fen, despite float error
        assertEquals(0, purchase(PURCHASE.replace("\"itemPrice\":\"6.5\"", "\"itemPrice\":\"0.1\"")));
        assertTrue(ShadowLog.getLogsForTag("NoxSDKPlatform").get(0).msg.contains("orderCoin=30"));
        // an answer with no order result in it
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        odd.start();
        System.setProperty("gp.server.url", "http://127.0.0.1:" + odd.getAddress().getPort());
        try {
            assertEquals(-1, purchase(PURCHASE));
        } finally {
            // The finally block puts back AppTest's server URL and stops this server, so later
            // purchases and tests use the normal server again.
            System.setProperty("gp.server.url", server.getUrl());
            odd.stop(0);
        }
    }

    @Test
    public void payResultMapping() throws Exception {
        NoxYeshenApi api = NoxYeshenApi.getInstance();
        Method toPay = NoxYeshenApi.class.getDeclaredMethod("toGPPayResult", Object[].class);
        toPay.setAccessible(true);
        // toGPPayResult takes an Object[]; casting the array to Object passes it as the one
        // argument instead of spreading it. The pairs are SDK code to mErrCode, and an unknown
        // code such as 42 gives 5, the same as 1503.
        int[][] cases = {{0, 0}, {1509, 4}, {1510, -2}, {1502, 6}, {1503, 5}, {42, 5}};
        for (int[] c : cases) {
            assertEquals(c[1], ((GPPayResult) toPay.invoke(api, (Object) new Object[]{c[0]})).mErrCode);
        }
        startApp();
        Method show = com.veltevio.ode.MainActivity.class.getDeclaredMethod("showPayResult", GPPayResult.class);
        show.setAccessible(true);
        // showPayResult maps mErrCode to the game's payResult: 0 and 7 give 0, 4 gives -2, and
        // everything else gives -1.
        int[][] game = {{0, 0}, {7, 0}, {4, -2}, {6, -1}, {-2, -1}, {99, -1}};
        for (int[] g : game) {
            GPPayResult r = new GPPayResult();
            r.mErrCode = g[0];
            ShadowJNIDelegate.heard.clear();
            show.invoke(main, r);
            idle();
            assertEquals("purchaseCallback {\"payResult\":" + g[1] + "}", lastStartingWith("purchaseCallback"));
        }
    }

    @Test
    public void initResultMapping() throws Exception {
        Method toInit = NoxYeshenApi.class.getDeclaredMethod("toGPSDKInitResult", Object[].class);
        toInit.setAccessible(true);
        NoxYeshenApi api = NoxYeshenApi.getInstance();
        // Init code 1005 gives error code 0 and 1006 gives 1.
        assertEquals(0, ((GPSDKInitResult) toInit.invoke(api, (Object) new Object[]{1005})).mInitErrCode);
        assertEquals(1, ((GPSDKInitResult) toInit.invoke(api, (Object) new Object[]{1006})).mInitErrCode);
    }

    @Test
    public void payMoneyInFenRounds() throws Exception {
        Method fen = com.veltevio.sdk.bridge.IBridgeApi.class.getDeclaredMethod("getPayMoneyInFen", GPSDKGamePayment.class);
        fen.setAccessible(true);
        GPSDKGamePayment p = new GPSDKGamePayment();
        p.mItemPrice = 0.1f;
        p.mItemCount = 3;
        // The amount is price times count in fen: 0.1f times 3 gives 30, and 6f times 3 gives
        // 1800.
        assertEquals(30, fen.invoke(NoxYeshenApi.getInstance(), p));
        p.mItemPrice = 6f;
        assertEquals(1800, fen.invoke(NoxYeshenApi.getInstance(), p));
    }

    @Test
    public void playerInfoReachesTheSdkOnlyAfterInit() throws Exception {
        // "30" occurs only as the type value, so replace below changes the type and nothing else.
        String info = "{\"type\":30,\"level\":\"12\",\"playerId\":\"p9\",\"name\":\"Hero\",\"serverId\":\"s2\",\"serverName\":\"Two\"}";
        mainControllerBeforeInit();
        // Sent before init: nothing reaches the SDK, even after idle.
        JNIDelegate.JNIDlg_invokeLog(info);
        idle();
        assertEquals(0, logged("NoxSDKPlatform", "noxSendGameInfo"));
        ShadowLog.clear();
        for (int type : new int[]{20, 30, 40, 50}) {
            JNIDelegate.JNIDlg_invokeLog(info.replace("30", String.valueOf(type)));
        }
        idle();
        // After init, each of types 20, 30, 40 and 50 produces one noxSendGameInfo with the same
        // role and server fields, four in all.
        assertEquals(4, logged("NoxSDKPlatform", "noxSendGameInfo roleId=p9 roleName=Hero roleGrade=12 serverId=s2 serverName=Two"));
    }

    @Test
    public void backKeyOpensTheSdkExitDialogWhoseButtonsExitOrStay() {
        startApp();
        ShadowJNIDelegate.heard.clear();
        main.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the game running and sends nothing to it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        assertTrue(ShadowJNIDelegate.heard.isEmpty());
        main.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button sends stop, then destroy, then confirmExitGame, in that order.
        assertEquals(java.util.Arrays.asList("onActivityStop_FLPlatform", "onActivityDestory_FLPlatform",
                "confirmExitGame"), ShadowJNIDelegate.heard);
    }

    @Test
    public void onlyTheGamesActivityLifecycleReachesTheSdk() {
        startApp();
        // another screen over the game: the SDK hears none of its lifecycle
        Robolectric.buildActivity(VideoViewActivity.class, new Intent().putExtra("fileName", "video/openning.mp4"))
                .setup().pause().stop().destroy();
        // The prefix "nox" matches every SDK call in the log, so none happened for the video
        // screen.
        assertEquals(0, logged("NoxSDKPlatform", "nox"));
        mainController.pause();
        // Each game lifecycle step sends exactly one matching SDK call.
        assertEquals(1, logged("NoxSDKPlatform", "noxPause"));
        mainController.resume();
        assertEquals(1, logged("NoxSDKPlatform", "noxResume"));
        mainController.pause().stop().destroy();
        assertEquals(1, logged("NoxSDKPlatform", "noxDestroy"));
    }
}
