/*
 * acquireLatestImage removes and returns the newest image, or null when the queue is empty; older
 * images stay queued.
 */
package cameraimpl;

import java.util.ArrayDeque;
import java.util.Deque;

// The camera's waiting images, the newest last.
public class ImageProxyFrame {
    public final Deque<AutoCloseable> images = new ArrayDeque<>();

    public AutoCloseable acquireLatestImage() {
        return images.pollLast();
    }
}
