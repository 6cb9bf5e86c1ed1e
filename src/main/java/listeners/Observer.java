/*
 * Passes one value on; MultiCallbackTest dispatches listeners and positions through it.
 */
package listeners;

// Hands a value on to a listener.
public interface Observer {
    void dispatch(Object obj);
}
