/*
 * Handles one method call and replies through its MethodResult; it may throw IOException.
 */
package methodchannel;

import java.io.IOException;

// Answers the engine's method calls.
public interface ChannelHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws IOException;
}
