/*
 * Pairs a payload with its duration in an immutable map entry, such as ("cue", 5).
 */
package sampling;

import java.util.AbstractMap;
import java.util.Map;

public final class Sampler {
    // The payload paired with how long it lasts.
    public static Map.Entry combine(Object payload, long durationUs) {
        return new AbstractMap.SimpleImmutableEntry<>(payload, durationUs);
    }
}
