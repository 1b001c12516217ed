/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: the named parameters of a
 * call to UCGameSdk.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
