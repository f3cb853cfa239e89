/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). Creates
 * the single-account application. No Microsoft sign-in service is reachable from this build, so
 * the application created answers every sign-in at once as the account that the configuration
 * resource names under "account_token" (the access token of an account that the school
 * server's Graph replacement knows); without that setting it answers with an MsalServiceException.
 * Sign-out succeeds at once.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalServiceException;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class PublicClientApplication {

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        final String token = signedInAccountToken(context, configFileResourceId);
        listener.onCreated(new ISingleAccountPublicClientApplication() {
            @Override
            public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
                if (token.isEmpty()) {
                    callback.onError(new MsalServiceException("The Microsoft sign-in service is not available in this build"));
                } else {
                    callback.onSuccess(() -> token);
                }
            }

            @Override
            public void signOut(SignOutCallback callback) {
                callback.onSignOut();
            }
        });
    }

    private static String signedInAccountToken(Context context, int configFileResourceId) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId);
             Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(all.hasNext() ? all.next() : "{}").optString("account_token", "");
        } catch (Exception e) {
            return "";
        }
    }
}
