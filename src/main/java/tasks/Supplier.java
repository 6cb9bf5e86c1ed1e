/*
 * Returns a value on demand, with no arguments.
 */
package tasks;

// Supplies a value.
public interface Supplier {
    Object get();
}
