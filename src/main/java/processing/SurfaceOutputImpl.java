/*
 * closeCompleter stays null until a future's listener stores one.
 */
package processing;

import concurrent.Completer;

// Holds the completer that finishes its future.
public class SurfaceOutputImpl {
    public Completer closeCompleter;
}
