/*
 * Event with no fields, passed to onVideoEvent or kept in Config.State.
 */
package events;

public class VideoEvent {
}
