/*
 * Stand-in for the KLog logging library, which no package registry serves. It keeps only the
 * calls the app makes and writes them to android.util.Log under the caller's class name.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {

    private KLog() {
    }

    public static void e() {
        Log.e(tag(), "execute");
    }

    public static void e(Object msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : "KLog";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
