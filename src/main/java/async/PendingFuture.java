/*
 * Lets a caller run a listener on an executor once a future finishes.
 */
package async;

import java.util.concurrent.Executor;

// A future that runs its listeners once it is finished.
public interface PendingFuture {
    void addListener(Runnable listener, Executor executor);
}
