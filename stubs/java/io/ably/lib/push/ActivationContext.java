/*
 * Stand-in for the Ably client library (io.ably.lib). The app-wide push activation state: a
 * new registration token is sent nowhere.
 */
package io.ably.lib.push;

import android.content.Context;

import io.ably.lib.types.RegistrationToken;

public class ActivationContext {

    private static ActivationContext sInstance;

    private ActivationContext(Context context) {
    }

    public static synchronized ActivationContext getActivationContext(Context context) {
        if (sInstance == null) {
            sInstance = new ActivationContext(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onNewRegistrationToken(RegistrationToken.Type type, String token) {
    }
}
