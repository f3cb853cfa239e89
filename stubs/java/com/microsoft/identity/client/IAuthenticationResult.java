/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). The
 * result of a successful sign-in.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}
