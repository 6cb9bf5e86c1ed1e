/*
 * Holds a context and an enabled flag; RendererFactory hands it to its second renderer as the
 * source.
 */
package audio;

import android.content.Context;

public class AudioSource {
    public final Context context;
    public final boolean enabled;

    public AudioSource(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }
}
