/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base), not the maker's
 * library: the results that SdkBase hands on to the game, which sets this listener.
 */
package com.netease.ntunisdk.base;

public interface OnSdkResultListener {
    void loginDone(int code);

    void logoutDone(int code);

    void checkOrderDone(OrderInfo order);

    void exitDone();

    void openExitViewFailed();

    void shareFinished(boolean success);
}
