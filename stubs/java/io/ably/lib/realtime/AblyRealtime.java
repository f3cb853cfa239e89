/*
 * Stand-in for the Ably client library (io.ably.lib). The realtime client. This build opens no
 * connection to Ably: the client hands out channels by name, and its push
 * activation does nothing.
 */
package io.ably.lib.realtime;

import android.content.Context;

import io.ably.lib.push.LocalDevice;
import io.ably.lib.push.Push;
import io.ably.lib.types.AblyException;

import java.util.HashMap;
import java.util.Map;

public class AblyRealtime {

    public final Push push = new Push();
    public final Channels channels = new Channels();
    private final LocalDevice mDevice = new LocalDevice();

    public AblyRealtime(String key) throws AblyException {
    }

    public void setAndroidContext(Context context) {
    }

    /** This device as a push target (not activated: its id is null). */
    public LocalDevice device() {
        return mDevice;
    }

    public static class Channels {

        private final Map<String, Channel> mChannels = new HashMap<>();

        public synchronized Channel get(String name) {
            Channel channel = mChannels.get(name);
            if (channel == null) {
                channel = new Channel(name);
                mChannels.put(name, channel);
            }
            return channel;
        }
    }
}
