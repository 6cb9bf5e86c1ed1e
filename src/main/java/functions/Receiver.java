/*
 * Single-method consumer used here for surfaces, samples and entries.
 */
package functions;

// Takes a value.
public interface Receiver {
    void accept(Object obj);
}
