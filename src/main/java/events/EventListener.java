/*
 * One callback per event kind; MultiCallbackTest drives each through a proxy and expects one call
 * per dispatch.
 */
package events;

import java.util.List;
import payload.Event;

// Listens to a player's events.
public interface EventListener {
    void onVideoEvent(VideoEvent videoEvent);

    void onImageEvent(ImageEvent imageEvent);

    void onPayload(Event event);

    void onPhotoEvent(PhotoEvent photoEvent);

    void onItems(List items);
}
