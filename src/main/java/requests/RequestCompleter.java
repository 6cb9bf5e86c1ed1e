/*
 * completer stays null until a future's listener stores one there.
 */
package requests;

import concurrent.Completer;

// Holds the completer that finishes its future.
public class RequestCompleter {
    public Completer completer;
}
