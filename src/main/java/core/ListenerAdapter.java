/*
 * Handed each surface request so that an implementer can supply the surface.
 */
package core;

// Serves a camera's surface request.
public interface ListenerAdapter {
    void onSurfaceRequested(SurfaceRequest surfaceRequest);
}
