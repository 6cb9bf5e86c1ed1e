/*
 * Mutable sample whose fields callers set before handing it on.
 */
package subtitles;

// A subtitle sample: its time, its payload and how long it lasts.
public class Sample {
    public long timeUs;
    public Object payload;
    public long durationUs;
}
