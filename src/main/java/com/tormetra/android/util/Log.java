/*
 * Passes an error message and throwable unchanged to android.util.Log.e.
 */
package com.tormetra.android.util;

public final class Log {

    private Log() { }

    public static void LOGE(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
