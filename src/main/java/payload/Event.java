/*
 * Payload event with no fields, delivered through EventListener.onPayload.
 */
package payload;

public class Event {
}
