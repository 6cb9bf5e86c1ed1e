// Stand-in for the workmanager plugin's background worker: only the completer that finishes its work.
package dev.fluttercommunity.workmanager;

import concurrent.Completer;

public class BackgroundWorker {
    public Completer completer;
}
