/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). An MSAL
 * error.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

    public MsalException(String message) {
        super(message);
    }
}
