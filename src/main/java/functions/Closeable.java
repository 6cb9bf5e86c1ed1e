/*
 * Receives the Outcome of a task in one callback.
 */
package functions;

import tasks.Outcome;

// Told when a task ends.
public interface Closeable {
    void onClose(Outcome outcome);
}
