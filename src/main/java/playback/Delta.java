/*
 * Offset added to a Position: (1, -2) moves (3, 4) to (4, 2).
 */
package playback;

// How far a position moves.
public class Delta {
    public int dx, dy;
}
