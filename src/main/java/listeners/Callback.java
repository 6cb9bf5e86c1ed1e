/*
 * Receives the exception when an operation fails.
 */
package listeners;

// Told of an error.
public interface Callback {
    void onError(Exception exc);
}
