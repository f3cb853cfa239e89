/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client), written
 * for this project; it is not the library's code. The result of a successful sign-in.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}
