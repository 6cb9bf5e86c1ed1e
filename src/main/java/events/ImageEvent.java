/*
 * Event with no fields, passed to EventListener.onImageEvent.
 */
package events;

public class ImageEvent {
}
