/*
 * Drives SdkUC with the calls a game makes and checks two sides of each: the callbacks the game
 * hears, recorded as strings in heard, and what reached UCGameSdk, read back from the last Log
 * line under the "UCGameSdk" tag. setUp builds a live activity whose launch intent carries data
 * "launch-7", then installs the listener and a pay callback URL. Most tests then call init with an
 * app id, often log in, act, and compare the whole heard list. Events from the platform's side are
 * injected by posting to the shared UCGameSdk object. The last tests start the two entry screens
 * and read the manifest.
 */
package com.netease.yokaikoya.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.UCGameSdk;

import com.netease.ntunisdk.SdkUC;
import com.netease.ntunisdk.base.OnSdkResultListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.yokaikoya.aligames.glapi.GLEntryActivity;
import com.netease.yokaikoya.aligames.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, through SdkUC as the game joins it and the entry screens as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Assertions compare the entire list, so the order and the number of callbacks matter, not
     * just whether they arrived.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * defaultSdk() always returns one static instance, so post() here reaches whatever receivers
     * SdkUC registered, as if the platform had fired event N itself.
     */
    private final UCGameSdk platform = UCGameSdk.defaultSdk();
    private SdkUC sdk;

    @Before
    public void setUp() {
        Intent launch = new Intent().putExtra("data", "launch-7");
        // setup() runs create, start and resume, so the activity is not finishing; UCGameSdk
        // rejects a null or finishing activity with AliLackActivityException. The "data" extra
        // comes back at init as pullup_info=launch-7.
        sdk = new SdkUC(Robolectric.buildActivity(Activity.class, launch).setup().get());
        sdk.setResultListener(new OnSdkResultListener() {
            public void loginDone(int code) { heard.add("login " + code); }
            public void logoutDone(int code) { heard.add("logout " + code); }
            public void checkOrderDone(OrderInfo order) { heard.add("order " + order.getOrderStatus()); }
            public void exitDone() { heard.add("exit"); }
            public void openExitViewFailed() { heard.add("exit failed"); }
            public void shareFinished(boolean success) { heard.add("share " + success); }
        });
        // Without a non-empty PAY_CB_URL, checkOrder never reaches pay and reports status 3; the
        // callback-URL test clears it to check that.
        sdk.setPropStr("PAY_CB_URL", "https://localhost/notify");
    }

    @After
    public void tearDown() {
        // exit stops platform events from reaching this sdk, as the exit-view test shows. Because
        // the platform object is shared, this keeps one test's listener from hearing posts made
        // after it ends.
        sdk.exit();
    }

    /**
     * APPID becomes the game id. "0" is not above 0, so initSdk posts event 2 and the game hears
     * "init 1"; "100" posts event 1 and gives "init 0".
     */
    private void init(String appId) {
        sdk.setPropStr("APPID", appId);
        sdk.init(code -> heard.add("init " + code));
    }

    /**
     * UIN is set only after login, as a game learns it, and confirmLogin then runs
     * gameLoginSuccess; until then getLoginUid is still "0".
     */
    private void loginAs(String uin) {
        sdk.login();
        sdk.setPropStr("UIN", uin);
        sdk.confirmLogin();
    }

    /** What the platform was last called with, as its stand-in logs it. */
    private static String platformGot() {
        // UCGameSdk logs one line for each call it takes (initSdk, or the call name with its
        // params), so the last line shows the latest call. With no line the result is "", which
        // lets a test prove that nothing was sent since ShadowLog.clear().
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UCGameSdk");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static OrderInfo order(float price, int count) {
        // The & in "o&1" has to be removed before pay, since cpOrderId=o1 is expected. pay throws
        // IllegalArgumentException on an empty sign, so an order made without setSignature gets
        // status 3.
        OrderInfo order = new OrderInfo("o&1", price, count);
        order.setSignature("sig");
        return order;
    }

    @Test
    public void initHandsOnTheGameParametersAndReportsSuccess() {
        // Both must be set before init, because they show up in its single log line: orientation 1
        // is expected as PORTRAIT.
        sdk.setDebugMode(true);
        sdk.setPropInt("SCR_ORIENTATION", 1);
        init("100");
        assertEquals(List.of("init 0"), heard);
        String got = platformGot();
        assertTrue(got, got.contains("gameId=100, orientation=PORTRAIT"));
        assertTrue(got, got.contains("debugMode=true") && got.contains("pullup_info=launch-7"));
    }

    @Test
    public void loginStoresTheSession() {
        init("100");
        // Without confirmLogin, the session already holds the id from event 4, but the uid stays
        // "0".
        sdk.login();
        assertEquals(List.of("init 0", "login 0"), heard);
        assertNotEquals("not_login", sdk.getLoginSession());
        assertEquals("0", sdk.getLoginUid());
    }

    @Test
    public void loginWithoutInitOrRefusedByThePlatformGives10() {
        // Trace: gameId 0 gives "init 1". Login before a working init gives "login 10". After init
        // 100, login gives "login 0". Then event 5 from the platform gives another "login 10" and
        // resets the session to "not_login".
        init("0");
        sdk.login();
        init("100");
        sdk.login();
        platform.post(5, "refused");
        assertEquals(List.of("init 1", "login 10", "init 0", "login 0", "login 10"), heard);
        assertEquals("not_login", sdk.getLoginSession());
    }

    @Test
    public void accountSwitchTellsThePlatformWhetherTheNewLoginWorked() {
        init("100");
        loginAs("A");
        // Event 23 makes the game hear a logout and then a fresh login, after which the game must
        // confirm the new account.
        platform.post(23, "switch");
        assertEquals(List.of("init 0", "login 0", "logout 0", "login 0"), heard);
        sdk.setPropStr("UIN", "B");
        sdk.confirmLogin();
        assertTrue(platformGot(), platformGot().startsWith("switchAccountCallback") && platformGot().contains("success=true"));
        // The second switch is confirmed without setting a new UIN, and the platform is told
        // success=false.
        platform.post(23, "switch");
        sdk.confirmLogin();
        assertTrue(platformGot(), platformGot().contains("success=false"));
    }

    @Test
    public void logoutSucceedsOnlyWhenLoggedIn() {
        init("100");
        sdk.login();
        // The platform answers a logout with event 13 when logged in and with 14 otherwise, so the
        // second call gives "logout 1".
        sdk.logout();
        sdk.logout();
        assertEquals(List.of("init 0", "login 0", "logout 0", "logout 1"), heard);
        assertFalse(sdk.hasLogin());
    }

    @Test
    public void payReportsTheCashierExitAndExitCancelMarksTheOrder() {
        init("100");
        loginAs("A");
        OrderInfo order = order(6, 1);
        // pay posts event 7 and then event 8, a cashier closed unpaid, which the game hears as
        // status 1.
        sdk.checkOrder(order);
        assertEquals("order 1", heard.get(heard.size() - 1));
        assertTrue(platformGot(), platformGot().contains("cpOrderId=o1") && platformGot().contains("sign=sig"));
        // The order object stays with the channel after checkOrder: event 16 later sets its status
        // to 11.
        platform.post(16, "stay");
        assertEquals(11, order.getOrderStatus());
    }

    @Test
    public void amountsHaveTwoCutDecimalsOrAreRawForL10AndQrPaymentsTakeTheirRoleFields() {
        init("100");
        loginAs("A&1");
        sdk.setUserInfo("USERINFO_UID", "r&1");
        sdk.setUserInfo("USERINFO_HOSTID", "7");
        // Each case holds the price, the count and the expected text. The amount is price × count
        // cut to two decimals, not rounded: 3 × 2 gives 6.00, and 19.999 gives 19.99 rather than
        // 20.00.
        Object[][] cases = {{12.5f, 1, "12.50"}, {3f, 2, "6.00"}, {19.999f, 1, "19.99"}, {4.99f, 3, "14.97"}};
        for (Object[] c : cases) {
            OrderInfo order = order((Float) c[0], (Integer) c[1]);
            sdk.checkOrder(order);
            // The trailing comma pins the whole value in the logged params, so a longer number
            // can't match.
            assertTrue(platformGot(), platformGot().contains("amount=" + c[2] + ","));
            assertEquals(c[2], sdk.getJfPaylMap(order).get("amount"));
        }
        Map<String, String> map = sdk.getJfPaylMap(order(1, 1));
        // The & is dropped from both the role id "r&1" and the UIN "A&1".
        assertEquals(List.of("r1", "A1"), List.of(map.get("roleId"), map.get("accountId")));

        // With JF_GAMEID "l10", the amount is the raw float text 6.0, and serverId comes from
        // USERINFO_HOSTID.
        sdk.setPropStr("JF_GAMEID", "l10");
        OrderInfo order = order(6, 1);
        sdk.checkOrder(order);
        assertTrue(platformGot(), platformGot().contains("amount=6.0,") && platformGot().contains("serverId=7"));
        // For a web payment, the role id and server id come from the QR JSON (q1 and 9) instead of
        // the role fields.
        order.setWebPayment(true);
        order.setQrCodeParams("{\"USERINFO_UID\":\"q1\",\"USERINFO_HOSTID\":\"9\"}");
        map = sdk.getJfPaylMap(order);
        assertEquals(List.of("6.0", "q1", "9"), List.of(map.get("amount"), map.get("roleId"), map.get("serverId")));
        // JSON that can't be parsed falls back to the role fields, so roleId is r1 again.
        order.setQrCodeParams("{bad");
        assertEquals("r1", sdk.getJfPaylMap(order).get("roleId"));
    }

    @Test
    public void orderWithoutCallbackUrlOrRefusedByThePlatformGetsStatus3() {
        init("100");
        loginAs("A");
        // An empty URL shows a toast naming PAY_CB_URL and stops before pay, so the last platform
        // log is not a pay call.
        sdk.setPropStr("PAY_CB_URL", "");
        sdk.checkOrder(order(6, 1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PAY_CB_URL"));
        assertFalse(platformGot(), platformGot().startsWith("pay"));
        sdk.setPropStr("PAY_CB_URL", "https://localhost/notify");
        sdk.checkOrder(new OrderInfo("o-2", 6, 1));
        assertEquals(List.of("init 0", "login 0", "order 3", "order 3"), heard);
    }

    @Test
    public void roleDataIsSentOnlyAtTheThreeStagesWithNumbers() {
        init("100");
        // No login is needed here, because the platform's role call checks only init.
        sdk.setUserInfo("USERINFO_GRADE", "12");
        sdk.setUserInfo("USERINFO_ROLE_CTIME", "1765800000");
        for (String stage : new String[] {"CREATE_ROLE", "ENTER_SERVER", "LEVEL_UP"}) {
            // Clearing first means that platformGot sees only this stage's call.
            ShadowLog.clear();
            sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_" + stage);
            sdk.upLoadUserInfo();
            assertTrue(stage, platformGot().startsWith("submitRoleData") && platformGot().contains("roleLevel=12"));
        }
        ShadowLog.clear();
        // Neither the logout stage nor the non-numeric grade sends anything, so the log stays
        // empty across both calls.
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LOGOUT");
        sdk.upLoadUserInfo();
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LEVEL_UP");
        sdk.setUserInfo("USERINFO_GRADE", "twelve");
        sdk.upLoadUserInfo();
        assertEquals("", platformGot());
    }

    @Test
    public void exitViewConfirmsOrFailsAndExitStopsTheEvents() {
        // Trace: init 0 gives "init 1", and the exit view fails because the platform's exit needs
        // init. After init 100 the platform posts event 15 and the game hears "exit". After
        // sdk.exit() the late event 15 reaches no listener, so no second "exit" appears.
        init("0");
        sdk.openExitView();
        init("100");
        sdk.openExitView();
        sdk.exit();
        platform.post(15, "late");
        assertEquals(List.of("init 1", "exit failed", "init 0", "exit"), heard);
    }

    @Test
    public void shareResultReachesTheGameAlsoThroughANewIntent() {
        // Only create runs; newIntent then delivers a second result to the same screen. errorCode
        // 0 means success and 3 does not. The results land in heard because the sdk from setUp is
        // the last SdkBase built, the one that SdkMgr holds.
        Robolectric.buildActivity(GLEntryActivity.class, new Intent().putExtra("errorCode", 0)).create()
                .newIntent(new Intent().putExtra("errorCode", 3));
        assertEquals(List.of("share true", "share false"), heard);
    }

    @Test
    public void weChatEntryRunsAndCloses() {
        // The screen closes itself in onCreate, so isFinishing is already true after create.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }

    @Test
    public void manifestDeclaresEachPermissionAndExportsBothEntryScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // Each public field of this app's own Manifest.permission holds a permission name, and
        // each must be declared by this package rather than by another app.
        for (Field name : Manifest.permission.class.getFields()) {
            assertEquals(context.getPackageName(), pm.getPermissionInfo((String) name.get(null), 0).packageName);
        }
        for (Class<?> screen : new Class<?>[] {GLEntryActivity.class, WXEntryActivity.class}) {
            // Both screens are started by other apps, so each must be exported.
            assertTrue(pm.getActivityInfo(new ComponentName(context, screen), 0).exported);
        }
    }
}
