/*
 * Event with no fields, passed to EventListener.onPhotoEvent.
 */
package events;

public class PhotoEvent {
}
