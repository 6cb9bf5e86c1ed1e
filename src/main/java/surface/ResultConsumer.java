/*
 * Receiver that releases its surface whatever value it is given; SurfaceRequest.close delivers
 * that value on the request's executor.
 */
package surface;

import android.view.Surface;
import functions.Receiver;

// Releases the surface once the camera is done with it.
public final class ResultConsumer implements Receiver {
    public final Surface surface;
    public final int kind;

    public ResultConsumer(Surface surface, int kind) {
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        surface.release();
    }
}
