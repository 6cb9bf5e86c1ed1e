/*
 * A one-argument function from one object to another.
 */
package tasks;

// Maps a value.
public interface Disposable {
    Object apply(Object obj);
}
