/*
 * Receives a new future's completer and returns the name its toString shows.
 */
package concurrent;

// Takes a future's completer; returns a name for the future.
public interface Listener {
    Object onComplete(Completer completer);
}
