/*
 * Stand-in for the UC game SDK (cn.gundam.sdk.shell), not the real SDK: marks the receiver method
 * that UCGameSdk calls for platform event N.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
