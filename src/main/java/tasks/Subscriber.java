/*
 * Receives each emitted value in one call.
 */
package tasks;

// Takes an emitted value.
public interface Subscriber {
    void emit(Object value);
}
