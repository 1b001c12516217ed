/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: the screen orientation that
 * the game gives at init.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
