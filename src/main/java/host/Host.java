/*
 * Holds a context; HostRenderer passes the host itself as a renderer's source.
 */
package host;

import android.content.Context;

public class Host {
    public final Context context;

    public Host(Context context) {
        this.context = context;
    }
}
