/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). An
 * error from, or reaching, the sign-in service.
 */
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {

    public MsalServiceException(String message) {
        super(message);
    }
}
