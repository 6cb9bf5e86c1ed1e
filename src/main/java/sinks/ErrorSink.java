/*
 * Receives an error value in one call.
 */
package sinks;

// Takes an error.
public interface ErrorSink {
    void send(Object value);
}
