/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base), not the maker's
 * library: holds the game's one SdkBase, the last one created.
 */
package com.netease.ntunisdk.base;

public final class SdkMgr {
    static SdkBase inst;

    private SdkMgr() {
    }

    public static SdkBase getInst() {
        return inst;
    }
}
