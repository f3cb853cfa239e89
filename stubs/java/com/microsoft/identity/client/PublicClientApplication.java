/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client), written
 * for this project; it is not the library's code. Creates the single-account application. No Microsoft sign-in service is
 * reachable from this build, so the application created answers every sign-in with an
 * MsalServiceException, and sign-out succeeds at once (no account is ever signed in). The
 * configuration resource is not read.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalServiceException;

public class PublicClientApplication {

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        listener.onCreated(new ISingleAccountPublicClientApplication() {
            @Override
            public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
                callback.onError(new MsalServiceException("service_not_available",
                        "The Microsoft sign-in service is not available in this build"));
            }

            @Override
            public void signOut(SignOutCallback callback) {
                callback.onSignOut();
            }
        });
    }
}
