/*
 * release marks the handle released and returns an already finished future, so its listeners run
 * at once.
 */
package cameraimpl;

import async.PendingFuture;
import futures.ImmediateFuture;

// An open camera; it closes at once here.
public class CameraHandle {
    public boolean released;

    public PendingFuture release() {
        released = true;
        return ImmediateFuture.NULL_FUTURE;
    }
}
