/*
 * Writes info-level messages to the Android log, printing a null message as the text "null" so
 * that a missing value still shows up in the log.
 */
package com.mk.overseas.sdk.util;

import android.util.Log;

public class MKLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
