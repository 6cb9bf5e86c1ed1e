/*
 * Stateless singleton executor; each task runs synchronously, so its exceptions reach the caller
 * of execute.
 */
package support;

import java.util.concurrent.Executor;

// Runs each task on the calling thread.
public final class DirectExecutor implements Executor {
    private static final DirectExecutor INSTANCE = new DirectExecutor();

    public static DirectExecutor instance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
