/*
 * Result with no fields, passed to Closeable.onClose when a task ends.
 */
package tasks;

public class Outcome {
}
