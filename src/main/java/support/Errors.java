/*
 * Factory that wraps a throwable in a Failure.
 */
package support;

import result.Failure;

public final class Errors {
    public static Failure failure(Throwable exception) {
        return new Failure(exception);
    }
}
