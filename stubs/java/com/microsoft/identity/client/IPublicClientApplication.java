/*
 * Stand-in for MSAL, the Microsoft Authentication Library (com.microsoft.identity.client). A
 * client application, and the listener told when one was created.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
