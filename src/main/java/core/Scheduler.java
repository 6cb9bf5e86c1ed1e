/*
 * Owns a HandlerThread started in the constructor; stop lets already queued messages finish before
 * the thread quits.
 */
package core;

import android.os.HandlerThread;

// The camera's thread, started when created.
public class Scheduler {
    public final HandlerThread thread = new HandlerThread("CameraX-scheduler");

    public Scheduler() {
        thread.start();
    }

    public void stop() {
        thread.quitSafely();
    }
}
