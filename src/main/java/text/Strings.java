/*
 * isBlank tests each char with Character.isWhitespace and fails at the first one that is not
 * whitespace.
 */
package text;

public final class Strings {
    // True when empty or only whitespace.
    public static boolean isBlank(String s) {
        return s.chars().allMatch(Character::isWhitespace);
    }
}
