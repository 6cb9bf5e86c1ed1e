/*
 * A renderer with no handler and no config, whose source is the host.
 */
package host;

import playback.Renderer;

// The host's own renderer.
public class HostRenderer extends Renderer {
    public HostRenderer(Host host) {
        super(null, null, host);
    }
}
