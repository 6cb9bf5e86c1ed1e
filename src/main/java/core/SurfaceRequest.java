/*
 * Holds the requested resolution until provideSurface stores the surface, its executor and a
 * receiver. close then passes the surface to that receiver on that executor.
 */
package core;

import android.util.Size;
import android.view.Surface;
import functions.Receiver;
import java.util.concurrent.Executor;

// A camera's request for a surface of a given size.
public class SurfaceRequest {
    public final Size resolution;
    public Surface surface;
    public Executor executor;
    public Receiver receiver;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Receiver receiver) {
        this.surface = surface;
        this.executor = executor;
        this.receiver = receiver;
    }

    // The camera is done with the surface: it goes back to the receiver.
    public void close() {
        // Needs provideSurface first, since the executor and receiver are null until it runs.
        executor.execute(() -> receiver.accept(surface));
    }
}
