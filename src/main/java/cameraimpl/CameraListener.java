/*
 * Called with the frame whose queued images can now be acquired.
 */
package cameraimpl;

// Told when a camera frame has images waiting.
public interface CameraListener {
    void onImageAvailable(ImageProxyFrame imageProxyFrame);
}
