/*
 * Mutable x and y coordinates, which a Delta shifts in place.
 */
package geometry;

public class Position {
    public int x, y;
}
