/*
 * Walks one game session through SdkUC in the order a game makes its calls: init, login and the
 * game's confirmation, role upload, an order, logout, the exit dialog and exit. It prints each
 * call with a "[game]" prefix and each listener result indented behind an arrow. It asserts
 * nothing. It ends by starting both entry screens as the share app and WeChat would.
 */
package com.netease.yokaikoya.aligames;

import android.app.Activity;
import android.content.Intent;

import com.netease.ntunisdk.SdkUC;
import com.netease.ntunisdk.base.OnSdkResultListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.yokaikoya.aligames.glapi.GLEntryActivity;
import com.netease.yokaikoya.aligames.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the game's part (an engine program in the real app) and prints each call and
 * what came back. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void run() {
        // This must be set before the first call so that each line UCGameSdk logs prints in order
        // among the game's lines.
        ShadowLog.stream = System.out; // the platform's side: what the channel sent it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkUC sdk = new SdkUC(activity);
        sdk.setResultListener(new OnSdkResultListener() {
            public void loginDone(int code) { say("  <- loginDone(" + code + ")"); }
            public void logoutDone(int code) { say("  <- logoutDone(" + code + ")"); }
            public void checkOrderDone(OrderInfo order) { say("  <- checkOrderDone(" + order + ")"); }
            public void exitDone() { say("  <- exitDone()"); }
            public void openExitViewFailed() { say("  <- openExitViewFailed()"); }
            public void shareFinished(boolean success) { say("  <- shareFinished(" + success + ")"); }
        });
        // 654321 is above 0, so init succeeds and finishInit reports 0. A non-empty PAY_CB_URL is
        // needed, or checkOrder stops before pay with status 3.
        sdk.setPropStr("APPID", "654321");
        sdk.setPropInt("SCR_ORIENTATION", 2);
        sdk.setPropStr("PAY_CB_URL", "https://localhost/pay/notify");
        say("setDebugMode(true), init()");
        sdk.setDebugMode(true);
        sdk.init(code -> say("  <- finishInit(" + code + ")"));
        say("channel " + sdk.getChannel() + ", SDK " + sdk.getSDKVersion() + ", UniSDK " + sdk.getUniSDKVersion());

        say("login()");
        sdk.login();
        // The session is already set here, but the uid stays "0" until the game confirms.
        say("  session " + sdk.getLoginSession() + ", uid " + sdk.getLoginUid());
        sdk.setPropStr("UIN", "10001");
        say("game confirms login as UIN 10001");
        sdk.confirmLogin();
        say("  uid " + sdk.getLoginUid());

        say("upLoadUserInfo() at enter-server");
        // The & in the role id is dropped before it is sent, and ENTER_SERVER is one of the three
        // stages that send role data.
        sdk.setUserInfo("USERINFO_UID", "role&7");
        sdk.setUserInfo("USERINFO_NAME", "Tama");
        sdk.setUserInfo("USERINFO_GRADE", "12");
        sdk.setUserInfo("USERINFO_ROLE_CTIME", "1765800000");
        sdk.setUserInfo("USERINFO_HOSTID", "3");
        sdk.setUserInfo("USERINFO_HOSTNAME", "Server 3");
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_ENTER_SERVER");
        sdk.upLoadUserInfo();

        // At 12.5 × 2, the amount sent should be 25.00. Without a signature, pay would reject the
        // empty sign.
        OrderInfo order = new OrderInfo("order-1", 12.5f, 2);
        order.setSignature("signature-1");
        say("checkOrder(" + order + ")");
        sdk.checkOrder(order);
        say("getJfPaylMap(order) = " + sdk.getJfPaylMap(order));

        say("logout()");
        sdk.logout();
        say("openExitView()");
        // This still succeeds after logout, since the platform's exit checks only init.
        sdk.openExitView();
        say("exit()");
        // After this, platform events no longer reach the listener.
        sdk.exit();

        say("the share app starts GLEntryActivity with errorCode 0");
        // errorCode 0 prints shareFinished(true); -2 prints false, and its errorMessage goes with
        // the result.
        Robolectric.buildActivity(GLEntryActivity.class, new Intent().putExtra("errorCode", 0)).create();
        say("the share app starts GLEntryActivity with errorCode -2 (cancelled)");
        Robolectric.buildActivity(GLEntryActivity.class,
                new Intent().putExtra("errorCode", -2).putExtra("errorMessage", "cancelled")).create();
        say("WeChat starts WXEntryActivity");
        // This prints true, because the screen finishes itself in onCreate.
        say("  finishing: " + Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
    }
}
