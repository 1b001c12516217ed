/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: thrown by UCGameSdk when a
 * call has no live activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
