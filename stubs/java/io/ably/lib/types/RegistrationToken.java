/*
 * Stand-in for the Ably client library (io.ably.lib): the kinds of push registration token.
 */
package io.ably.lib.types;

public class RegistrationToken {

    public enum Type {
        FCM
    }
}
