/*
 * Stand-in for the Ably client library (io.ably.lib). Reads the error carried by a push activation
 * broadcast. This build sends no such broadcasts, so there is never an error to read and the
 * answer is null.
 */
package io.ably.lib.util;

import android.content.Intent;

import io.ably.lib.types.ErrorInfo;

public class IntentUtils {

    private IntentUtils() {
    }

    public static ErrorInfo getErrorInfo(Intent intent) {
        return null;
    }
}
