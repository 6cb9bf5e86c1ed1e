/*
 * getFuture creates the future before calling the listener, so the listener can store or set the
 * completer at once; the listener's return value becomes the future's name.
 */
package support;

import concurrent.Listener;
import concurrent.ShutdownFuture;

public final class Futures {
    // A future whose completer the listener takes; the listener's answer names it.
    public static ShutdownFuture getFuture(Listener listener) {
        ShutdownFuture future = new ShutdownFuture();
        future.name = listener.onComplete(future);
        return future;
    }
}
