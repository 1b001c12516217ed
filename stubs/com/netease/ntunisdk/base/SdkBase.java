/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base.SdkBase), not the
 * maker's library. One property map, the role data that the game sets, and each result call
 * handed on to the game through its OnSdkResultListener. A channel such as SdkUC extends it.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class SdkBase {
    private static final String TAG = "UniSDK base";
    protected Context myCtx;
    protected boolean hasInit;
    private final Map<String, String> props = new HashMap<>();
    private final Map<String, String> userInfo = new HashMap<>();
    private OnSdkResultListener resultListener;

    /** The SdkBase created last is the game's one, given by SdkMgr.getInst(). */
    public SdkBase(Context context) {
        myCtx = context;
        SdkMgr.inst = this;
    }

    public abstract void init(OnFinishInitListener listener);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void login();

    protected abstract void gameLoginSuccess();

    public abstract String getLoginSession();

    public abstract String getLoginUid();

    public abstract Map<String, String> getJfPaylMap(OrderInfo info);

    public abstract void checkOrder(OrderInfo orderInfo);

    public abstract void logout();

    public abstract boolean openExitView();

    public abstract void upLoadUserInfo();

    public abstract String getChannel();

    public abstract String getSDKVersion();

    public abstract String getUniSDKVersion();

    public abstract void openManager();

    /** The game calls this once it has confirmed the login (and set UIN). */
    public void confirmLogin() {
        gameLoginSuccess();
    }

    public void exit() {
        UniSdkUtils.d(TAG, "exit");
    }

    public void setResultListener(OnSdkResultListener listener) {
        resultListener = listener;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public String getPropStr(String key) {
        return props.getOrDefault(key, "");
    }

    public int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getPropStr(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setUserInfo(String key, String value) {
        userInfo.put(key, value);
    }

    public String getUserInfo(String key) {
        return userInfo.getOrDefault(key, "");
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("LOGIN_STAT");
    }

    public void saveClientLog(OrderInfo order, String log) {
        UniSdkUtils.d(TAG, "clientLog order=" + order + ", " + log);
    }

    public void loginDone(int code) {
        resultListener.loginDone(code);
    }

    public void logoutDone(int code) {
        resultListener.logoutDone(code);
    }

    public void checkOrderDone(OrderInfo order) {
        resultListener.checkOrderDone(order);
    }

    public void exitDone() {
        resultListener.exitDone();
    }

    public void openExitViewFailed() {
        resultListener.openExitViewFailed();
    }

    public void shareFinished(boolean success) {
        resultListener.shareFinished(success);
    }
}
