/*
 * Receives an emitted value in one call.
 */
package sinks;

// Takes a value.
public interface ValueSink {
    void send(Object value);
}
