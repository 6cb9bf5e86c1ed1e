/*
 * Links a surface producer to a SurfaceRequest: when the producer cleans up its surface, the
 * request is closed, which hands the surface to the receiver given in provideSurface.
 */
package producer;

import core.SurfaceRequest;
import io.flutter.view.TextureRegistry;

// Closes the request when the producer's surface is cleaned up.
public final class RequestCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final SurfaceRequest request;
    public final int kind;

    public RequestCallback(SurfaceRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onSurfaceCleanup() {
        request.close();
    }
}
