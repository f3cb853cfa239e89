/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client), written
 * for this project; it is not the library's code. An error on the device side (configuration, no account, ...).
 */
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {

    public MsalClientException(String errorCode, String message) {
        super(errorCode, message);
    }
}
