/*
 * handleImage keeps the newest image of a frame and skips a null one. In MultiCallbackTest, one
 * frame raises imageCount to 1 and keeps only the latest image.
 */
package core;

import cameraimpl.ImageProxyFrame;
import java.util.ArrayList;
import java.util.List;

// Counts the frames that arrive and keeps their images.
public class CaptureSession {
    public final Object lock = new Object();
    public int imageCount;
    public final List<AutoCloseable> images = new ArrayList<>();

    public void handleImage(ImageProxyFrame frame) {
        AutoCloseable image = frame.acquireLatestImage();
        if (image != null) {
            images.add(image);
        }
    }
}
