/*
 * Wraps the throwable that made an operation fail.
 */
package result;

// A failed result.
public class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
