/*
 * Compares the current thread's looper with the main looper; a thread with no looper also fails
 * the check.
 */
package support;

import android.os.Looper;

public final class Trace {
    // Throws unless called on the main thread.
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
