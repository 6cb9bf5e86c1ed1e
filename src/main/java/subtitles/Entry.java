/*
 * An immutable value stamped with its time in microseconds.
 */
package subtitles;

public class Entry {
    public final long timeUs;
    public final Object value;

    public Entry(long timeUs, Object value) {
        this.timeUs = timeUs;
        this.value = value;
    }
}
