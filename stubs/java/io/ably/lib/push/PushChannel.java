/*
 * Stand-in for the Ably client library (io.ably.lib). Push subscriptions of one channel. The
 * device is never activated in this build (no Ably service is reached), so a device subscription
 * fails with an error.
 */
package io.ably.lib.push;

import io.ably.lib.realtime.CompletionListener;
import io.ably.lib.types.ErrorInfo;

public class PushChannel {

    private final String mChannelName;

    public PushChannel(String channelName) {
        mChannelName = channelName;
    }

    public void subscribeDeviceAsync(CompletionListener listener) {
        listener.onError(new ErrorInfo("Cannot subscribe to " + mChannelName
                + ": this device is not activated for push (no Ably service in this build)", 400, 40000));
    }
}
