/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client), written
 * for this project; it is not the library's code. An MSAL error, with an error code.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {

    private final String mErrorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
