/*
 * Type with no fields, which a supplier in MultiCallbackTest returns unchanged.
 */
package playback;

public class Provider {
}
