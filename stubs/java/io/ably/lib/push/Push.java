/*
 * Stand-in for the Ably client library (io.ably.lib). Push activation of this device. This build
 * reaches no Ably service, so activate() and deactivate() change nothing and the device stays
 * unactivated.
 */
package io.ably.lib.push;

public class Push {

    public void activate() {
    }

    public void deactivate() {
    }
}
