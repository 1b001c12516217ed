/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: thrown by UCGameSdk for a
 * call made before a successful init.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
