/*
 * entries keeps every entry, while output forwards one entry to out. In MultiCallbackTest, samples
 * at 1 (start unset) and at 100 (start 100) are output, and 50 is kept but not output.
 */
package subtitles;

import functions.Receiver;
import java.util.ArrayList;
import java.util.List;

// Keeps every entry; output hands an entry to its receiver.
public class Tracker {
    public final Receiver out;
    public final List entries = new ArrayList();
    // -9223372036854775807 marks an unset start time
    public long startTimeUs = -9223372036854775807L;

    public Tracker(Receiver out) {
        this.out = out;
    }

    public void output(Entry entry) {
        out.accept(entry);
    }
}
