/*
 * Stand-in for the Ably client library (io.ably.lib). This device as a push target. Its id is null
 * until the device is activated, which never happens in this build.
 */
package io.ably.lib.push;

public class LocalDevice {

    public String id;
}
