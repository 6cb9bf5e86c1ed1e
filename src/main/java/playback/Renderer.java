/*
 * Stores a handler, a config and an untyped source, which is a context, an audio source or a host
 * here.
 */
package playback;

import android.os.Handler;

public class Renderer {
    public final Handler handler;
    public final Config config;
    public final Object source;

    public Renderer(Handler handler, Config config, Object source) {
        this.handler = handler;
        this.config = config;
        this.source = source;
    }
}
