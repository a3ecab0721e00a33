/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.mibelor.gkzy;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mibelor.gkzy.permission.JPUSH_MESSAGE";
    }
}
