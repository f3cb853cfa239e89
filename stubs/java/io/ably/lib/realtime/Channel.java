/*
 * Stand-in for the Ably client library (io.ably.lib). A named channel, with its push
 * subscriptions.
 */
package io.ably.lib.realtime;

import io.ably.lib.push.PushChannel;

public class Channel {

    public final String name;
    public final PushChannel push;

    Channel(String name) {
        this.name = name;
        this.push = new PushChannel(name);
    }
}
