/*
 * Passes each sample to every receiver in insertion order; with no receivers the sample is
 * dropped.
 */
package dispatch;

import functions.Receiver;
import java.util.ArrayList;
import java.util.List;
import subtitles.Sample;

// Hands each sample to every receiver.
public class Dispatcher {
    public final List<Receiver> receivers = new ArrayList<>();

    public void handle(Sample sample) {
        for (Receiver receiver : receivers) {
            receiver.accept(sample);
        }
    }
}
