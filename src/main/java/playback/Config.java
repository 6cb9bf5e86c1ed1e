/*
 * Renderer settings whose nested State may carry the current VideoEvent.
 */
package playback;

import events.VideoEvent;

// A renderer's settings, with the player's current state.
public class Config {
    public State state;

    public static class State {
        public VideoEvent videoEvent;
    }
}
