package methodchannel;

// The reply handed to a ChannelHandler.
public interface MethodResult {
}
