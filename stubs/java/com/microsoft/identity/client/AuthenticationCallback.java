/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). The
 * outcome of an interactive sign-in.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {

    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
