/*
 * Replies with a value, with an error code plus message and details, or with notImplemented.
 */
package channel;

import methodchannel.MethodResult;

// The engine's side of a reply.
public interface ResultSender extends MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
