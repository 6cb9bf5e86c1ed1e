/*
 * Creates four renderers that share one handler, one per config in order. The first, third and
 * fourth use the context as their source and the second uses the audio source. Both fields are
 * read at call time, so an unset field gives a null source.
 */
package media;

import android.content.Context;
import android.os.Handler;
import audio.AudioSource;
import playback.Config;
import playback.Lifecycle;
import playback.Renderer;

// Makes one renderer per config; the second plays from the audio source.
public class RendererFactory implements Lifecycle {
    public Context context;
    public AudioSource audioSource;

    @Override
    public Renderer[] createRenderers(Handler handler, Config config, Config config2, Config config3, Config config4) {
        return new Renderer[]{
            new Renderer(handler, config, context),
            new Renderer(handler, config2, audioSource),
            new Renderer(handler, config3, context),
            new Renderer(handler, config4, context)};
    }
}
