/*
 * One-shot completion of a future with a value.
 */
package concurrent;

// Finishes its future; false when it was already finished.
public interface Completer {
    boolean set(Object value);
}
