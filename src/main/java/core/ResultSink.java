/*
 * Consumer of EventData, one call per event.
 */
package core;

// Takes an event.
public interface ResultSink {
    void onEvent(EventData eventData);
}
