/*
 * Receives one text message, such as an error's description.
 */
package callbacks;

// Takes a message.
public interface MessageCallback {
    void onMessage(String message);
}
