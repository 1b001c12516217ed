/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: a receiver of the
 * platform's events, whose @Subscribe(event = N) methods UCGameSdk calls.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
