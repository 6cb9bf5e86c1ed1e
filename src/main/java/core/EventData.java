/*
 * Carries no data; ResultSink receives instances of it as events.
 */
package core;

public class EventData {
}
