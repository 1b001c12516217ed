/*
 * Custom Android permission names for this app, kept as string constants under a nested permission
 * class and used as Manifest.permission.NAME.
 */
package com.netease.yokaikoya.aligames;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.netease.yokaikoya.aligames.permission.C2D_MESSAGE";
        /**
         * Unlike the other three, this name has a push segment before permission.
         */
        public static final String MESSAGE = "com.netease.yokaikoya.aligames.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.netease.yokaikoya.aligames.permission.MIPUSH_RECEIVE";
        public static final String ngpush = "com.netease.yokaikoya.aligames.permission.ngpush";
    }
}
