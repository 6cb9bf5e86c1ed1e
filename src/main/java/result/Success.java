/*
 * Shared singleton marking success; it carries no value.
 */
package result;

// The successful result.
public final class Success {
    public static final Success INSTANCE = new Success();
}
