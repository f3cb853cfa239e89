/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client), written
 * for this project; it is not the library's code. An error from, or reaching, the sign-in service.
 */
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {

    public MsalServiceException(String errorCode, String message) {
        super(errorCode, message);
    }
}
