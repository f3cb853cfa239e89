/*
 * Stand-in for the Ably client library (io.ably.lib). Told whether an asynchronous operation
 * succeeded.
 */
package io.ably.lib.realtime;

import io.ably.lib.types.ErrorInfo;

public interface CompletionListener {

    void onSuccess();

    void onError(ErrorInfo reason);
}
