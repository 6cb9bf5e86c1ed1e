/*
 * Item with no fields; MultiCallbackTest expects apply to return it unchanged.
 */
package mapping;

public class ResultItem {
}
