/*
 * Stand-in for the Ably client library (io.ably.lib), written for this project; it is not the
 * library's code. The app-wide push activation state; keeps the latest registration token
 * it was given. Nothing is sent anywhere.
 */
package io.ably.lib.push;

import android.content.Context;

import io.ably.lib.types.RegistrationToken;

public class ActivationContext {

    private static ActivationContext sInstance;

    private final Context mContext;
    private RegistrationToken mRegistrationToken;

    private ActivationContext(Context context) {
        mContext = context;
    }

    public static synchronized ActivationContext getActivationContext(Context context) {
        if (sInstance == null) {
            sInstance = new ActivationContext(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onNewRegistrationToken(RegistrationToken.Type type, String token) {
        mRegistrationToken = new RegistrationToken(type, token);
    }
}
