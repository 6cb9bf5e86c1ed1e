/*
 * Shared, already finished future: addListener runs the listener at once on the given executor, so
 * a direct executor runs it before addListener returns.
 */
package futures;

import async.PendingFuture;
import java.util.concurrent.Executor;

// A future that is already finished.
public final class ImmediateFuture implements PendingFuture {
    public static final ImmediateFuture NULL_FUTURE = new ImmediateFuture();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
