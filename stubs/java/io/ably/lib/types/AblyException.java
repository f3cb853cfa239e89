/*
 * Stand-in for the Ably client library (io.ably.lib). An Ably error, carrying its ErrorInfo.
 */
package io.ably.lib.types;

public class AblyException extends Exception {

    public final ErrorInfo errorInfo;

    public AblyException(ErrorInfo errorInfo) {
        super(errorInfo.message);
        this.errorInfo = errorInfo;
    }
}
