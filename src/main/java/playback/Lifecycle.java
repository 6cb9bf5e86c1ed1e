/*
 * Builds a player's renderers from one handler and four configs.
 */
package playback;

import android.os.Handler;

// Makes the renderers of a player.
public interface Lifecycle {
    Renderer[] createRenderers(Handler handler, Config config, Config config2, Config config3, Config config4);
}
