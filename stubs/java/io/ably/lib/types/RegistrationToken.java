/*
 * Stand-in for the Ably client library (io.ably.lib), written for this project; it is not the
 * library's code. A push registration token and the service it is for.
 */
package io.ably.lib.types;

public class RegistrationToken {

    public enum Type {
        FCM
    }

    public final Type type;
    public final String token;

    public RegistrationToken(Type type, String token) {
        this.type = type;
        this.token = token;
    }
}
