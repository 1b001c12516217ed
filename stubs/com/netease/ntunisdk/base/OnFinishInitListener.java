/*
 * Stand-in for the SDK layer that the game talks to (com.netease.ntunisdk.base), not the maker's
 * library: what init reports back to the game, 0 for success and 1 for failure.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
