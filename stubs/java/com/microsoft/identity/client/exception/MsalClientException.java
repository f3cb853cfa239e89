/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). An
 * error on the device side (configuration, no account, ..).
 */
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {

    public MsalClientException(String message) {
        super(message);
    }
}
