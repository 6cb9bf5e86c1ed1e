/*
 * Future finished through its own set method. A listener added before completion is queued under
 * the lock; one added after completion runs at once on its executor. set marks the future done
 * once under the lock, then runs each queued listener on its executor and clears the list. Any
 * later call returns false and runs nothing.
 */
package concurrent;

import async.PendingFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// A future that its own completer finishes; listeners wait until then, each to run on its executor.
public class ShutdownFuture implements PendingFuture, Completer {
    public Object name;
    public boolean done;
    private final List<Object[]> listeners = new ArrayList<>();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (listeners) {
            if (!done) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        executor.execute(listener);
    }

    @Override
    public boolean set(Object value) {
        synchronized (listeners) {
            if (done) return false;
            done = true;
        }
        for (Object[] listener : listeners) {
            ((Executor) listener[1]).execute((Runnable) listener[0]);
        }
        listeners.clear();
        return true;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null name into the text "null".
        return String.valueOf(name);
    }
}
