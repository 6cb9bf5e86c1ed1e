/*
 * Single close method; MultiCallbackTest closes one when a task ends.
 */
package resources;

// Something to close.
public interface Resource {
    void close();
}
